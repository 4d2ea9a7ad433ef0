/*
 * Builds the app's main tab screen: a ViewPager whose pages are fragments created once in
 * onCreate, and a TabLayout whose tabs show each page's icon and title. The tab list is assembled
 * before any view exists. onViewCreated then attaches an adapter that serves pages straight from
 * that list, links the tabs to the pager and customises each tab. Other screens switch pages
 * through the display methods, which select pager positions, and getActiveScreenId reports the
 * current position.
 */
package com.lorrozo.tracker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.MainNavFragmentPresenter;
import com.lorrozo.tracker.services.MainNavFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.MainNavFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the main screens of the app as tabs in a view pager.
 */
public class MainNavFragment extends Fragment implements MainNavFragmentView {
    @BindView(R.id.sliding_tabs) TabLayout mSlidingTabLayout;

    private Unbinder unbinder;
    MainNavFragmentPresenter presenter;

    @BindView(R.id.viewpager) ViewPager mViewPager;

    /**
     * Holds the pages in pager order; its size is the number of pages and tabs.
     */
    private List<NavItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created with the fragment, not with its view, so it stays in place when
        // the view is destroyed and rebuilt.
        presenter = new MainNavFragmentPresenter(this, new MainNavFragmentService());

        mTabs.add(new NavItem(getString(R.string.nav_log_moods), R.drawable.ic_content_paste, new JournalFragment()));
        mTabs.add(new NavItem(getString(R.string.nav_calendar), R.drawable.ic_event, new CalendarFragment()));
        mTabs.add(new NavItem(getString(R.string.nav_graph), R.drawable.ic_equalizer, new GraphFragment()));

        // The support page is included only when the user is not a lifetime patron, so every later
        // position shifts. With five tabs, resources is at index 4; with four, it is at index 3.
        boolean isPatron = PreferencesUtil.isLifetimePatron(getContext());
        if (!isPatron) {
            mTabs.add(new NavItem(getString(R.string.nav_support), R.drawable.ic_favorite, new SupportFragment()));
        }
        mTabs.add(new NavItem(getString(R.string.nav_resources), R.drawable.ic_explore, new ResourcesFragment()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._fragment_main_nav, container, false);

        // Bind ViewPager and tabs
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter must be set before setupWithViewPager so the tabs are created from its
        // pages, and setupTabIcons runs last because it needs those tabs.
        mViewPager.setAdapter(new MainNavFragmentPagerAdapter(getChildFragmentManager(), getContext()));
        mSlidingTabLayout.setupWithViewPager(mViewPager);
        setupTabIcons();
    }

    /**
     * Replaces each tab's view with an inflated text view that shows the title with the icon above
     * it. Tab i is paired with entry i of mTabs, which holds because the tabs were built from an
     * adapter over the same list.
     */
    private void setupTabIcons() {
        // Each tab gets a custom view with its icon above the title
        int i = 0;
        for (NavItem tab : mTabs) {
            TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            tabView.setText(tab.getTitle());
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIconDrawableId(), 0, 0);
            mSlidingTabLayout.getTabAt(i++).setCustomView(tabView);
        }
    }

    @Override
    public MainNavFragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void displayUpgradeScreen() {
        mViewPager.setCurrentItem(3);
    }

    @Override
    public void displayGraphScreen() {
        // Index 2 is the graph page in both tab layouts, since only the entries after it depend on
        // patron status.
        mViewPager.setCurrentItem(2);
    }

    @Override
    public void displayJournalScreen() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Returns the pager position. Its meaning depends on whether the support tab is present.
     */
    @Override
    public int getActiveScreenId() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Pairs a tab's title and icon with its page fragment, and stores the title in that fragment's
     * arguments under KEY_TITLE.
     */
    static class NavItem {
        public static final String KEY_TITLE = "title"; // argument key for the tab title

        private final CharSequence mTitle;
        private final Fragment mFragment;
        private final int mIconDrawableId;

        NavItem(CharSequence title, int iconDrawableId, Fragment fragment) {
            mTitle = title;
            mIconDrawableId = iconDrawableId;
            mFragment = fragment;

            // setArguments runs while the fragment is new and not yet attached to any manager.
            Bundle bundle = new Bundle();
            bundle.putCharSequence(KEY_TITLE, mTitle);
            mFragment.setArguments(bundle);
        }

        Fragment getFragment() {
            return mFragment;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIconDrawableId() {
            return mIconDrawableId;
        }
    }

    /**
     * Serves pages from mTabs and returns the same fragment instances each time, rather than
     * creating new ones.
     */
    class MainNavFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        MainNavFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child manager has no fragment for
            // that position yet.
            return mTabs.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }
}
