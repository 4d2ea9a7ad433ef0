/*
 * Shows the journal page for one date: a header with previous and next date buttons, and a
 * vertical container that it fills with child fragments, one row per section and per supported
 * question. Each view creation opens a Realm, repairs question preferences, initialises the shared
 * JournalFragmentPresenter with this view and a service over that Realm, and hands the inflated
 * layout to the presenter. The Realm is closed when the view is destroyed. The JournalFragmentView
 * callbacks below, such as initSubviews, the next-button state and the date text, let the
 * presenter update the screen, and onResume asks it and the child presenters to refresh.
 */
package com.lorrozo.tracker.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.presenters.CustomQuestionsFragmentPresenter;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.MedicationsFragmentPresenter;
import com.lorrozo.tracker.presenters.ProtocolFragmentPresenter;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.JournalFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.JournalFragmentView;

import io.realm.Realm;

import java.util.Iterator;
import java.util.List;

public class JournalFragment extends Fragment implements JournalFragmentView {

    Activity mActivity;

    /**
     * Opened in onCreateView and closed in onDestroyView, so it is valid only while the view
     * exists.
     */
    private Realm realm;

    /**
     * Taken from the presenter's static instance after init, so each view creation points it at
     * this fragment and at the Realm opened for that view.
     */
    JournalFragmentPresenter presenter;

    /** Base view container */
    @BindView(R.id.journal_fragment_container)
    LinearLayout mJournalFragmentContainer;

    @BindView(R.id.date_indicator)
    TextView mDateIndicator;

    @BindView(R.id.date_next)
    ImageButton mBtnDateNext;

    /** Releases the ButterKnife bindings when the view is destroyed. */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();

        // Repair question preferences before building the view
        Question.fixPrefs(realm, getContext());

        // init must run before getInstance, so the instance returned holds this view and the Realm
        // just opened.
        JournalFragmentPresenter.init(realm, this, new JournalFragmentService(realm));
        presenter = JournalFragmentPresenter.getInstance();

        View view = inflater.inflate(R.layout.fragment_journal, container, false);

        // Binding happens before createView, so any view callback the presenter makes during it
        // sees the bound fields already set.
        unbinder = ButterKnife.bind(this, view);

        presenter.createView(view);

        return view;
    }

    private final Handler handler = new Handler();
    private Runnable runPager;

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the next-date button matches the current date each time the
        // screen comes back.
        presenter.enableNextDateIfFutureDates();

        // if entered the following day then reset to today
        presenter.goToTodayIfRollover();

         /*
         * Cause medications/questions fragment to re-query db for list of medications/questions
         */
        MedicationsFragmentPresenter medicationsFragmentPresenter = presenter.getMedicationsFragmentPresenter();
        // Each child presenter may be null here, and only the ones present are refreshed.
        if (medicationsFragmentPresenter != null) {
            medicationsFragmentPresenter.triggerRefresh();
        }

        CustomQuestionsFragmentPresenter customQuestionsFragmentPresenter = presenter.getCustomQuestionsFragmentPresenter();
        if (customQuestionsFragmentPresenter != null) {
            customQuestionsFragmentPresenter.triggerRefresh();
        }

        ProtocolFragmentPresenter protocolFragmentPresenter = presenter.getProtocolFragmentPresenter();
        if (protocolFragmentPresenter != null) {
            protocolFragmentPresenter.triggerRefresh();
        }

        // Controls are refreshed only when the medications or the custom-questions presenter
        // exists; a protocol presenter alone does not trigger it.
        if ((medicationsFragmentPresenter != null) || (customQuestionsFragmentPresenter != null)) {
            presenter.refreshControls();
        }
    }

    /**
     * Adds the journal rows as child fragments in one transaction, in the order they stack in the
     * container: protocol, sleep, one row per question, custom questions, medications, today's
     * note and timestamped notes.
     */
    @Override
    public void initSubviews(List<Question> questions) {

        final Activity activity = getActivity();
        final FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fs = fragmentManager.getFragments();

        // Any existing child fragment means the rows were already added, so a second call adds
        // nothing and never duplicates rows.
        if (fs != null && fs.size() > 0) return;  // subfrags already added

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.journal_fragment_container, new ProtocolFragment());
        transaction.add(R.id.journal_fragment_container, new SleepFragment()); // Row 1
        Iterator<Question> questionItr = questions.iterator();
        while (questionItr.hasNext()) {
            Question q = questionItr.next();
            Fragment fragment;
            // TODO...do this in a centralized, more generic way
            if (q.realmGet$type() == QuestionType.CHOICE.dbVal()) {
                fragment = new MultiSelectFragment();
            } else if (q.realmGet$type() == QuestionType.BOOLEAN.dbVal()) {
                fragment = new YesNoFragment();
            } else if (q.realmGet$type() == QuestionType.NUMBER.dbVal()) {
                fragment = new NumberFragment();
            } else {
                continue;
            }
            Bundle bundle = new Bundle();
            // The question id goes into the arguments under question_id and is also used as the
            // fragment tag below, so a row can be looked up by its question.
            bundle.putString("question_id", q.realmGet$id());

            fragment.setArguments(bundle);
            transaction.add(R.id.journal_fragment_container, fragment, q.realmGet$id()); // question row
        }

        transaction.add(R.id.journal_fragment_container, new CustomQuestionsFragment());

        transaction.add(R.id.journal_fragment_container, new MedicationsFragment());

        transaction.add(R.id.journal_fragment_container, new TodaysNoteFragment());
        transaction.add(R.id.journal_fragment_container, new TimestampedNotesFragment());

        // commit only schedules the transaction, so the rows appear when the fragment manager runs
        // it, not when this method returns.
        transaction.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's service was built on this Realm, so the next onCreateView opens a new
        // Realm and re-initialises the presenter with it.
        realm.close();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.date_prev)
    void prevDateClicked() {
        presenter.prevDateClicked();
    }

    @OnClick(R.id.date_next)
    void nextDateClicked() {
        presenter.nextDateClicked();
    }

    @Override
    public void activate() {
        // Assumes the parent fragment is a MainNavFragment. Any other parent fails with
        // ClassCastException, and having no parent fails with NullPointerException. This path goes
        // through the parent's presenter, while activateGraph calls the parent directly.
        MainNavFragment parentFragment = (MainNavFragment) getParentFragment();
        parentFragment.getPresenter().displayJournalScreen();
    }

    @Override
    public void activateGraph() {
        MainNavFragment parentFragment = (MainNavFragment) getParentFragment();
        parentFragment.displayGraphScreen();
    }

    @Override
    public void disableNextDateButton() {
        // The arrow icon and the date text colour both follow the dark-theme preference. The
        // button is also disabled, so it ignores taps until enableNextDateButton runs.
        boolean isDark = PreferencesUtil.getDarkTheme(getActivity());
        int res = isDark ? R.drawable.ic_chevron_right_disabled : R.drawable.ic_chevron_right_disabled_dark;
        mBtnDateNext.setImageResource(res);
        mBtnDateNext.setEnabled(false);
        if (isDark) {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSevereInverse));

        } else {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        }
    }

    @Override
    public void enableNextDateButton() {
        // Turns tap handling back on and picks the enabled arrow by theme. The date colour that
        // remains is the one set by whichever theme branch runs last.
        boolean isDark = PreferencesUtil.getDarkTheme(getActivity());
        int res = isDark ? R.drawable.ic_chevron_right : R.drawable.ic_chevron_right_dark;
        mBtnDateNext.setImageResource(res);
        mBtnDateNext.setEnabled(true);
        mDateIndicator.setTextColor(R.attr.colorText);
        if (isDark) {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
        } else {
            mDateIndicator.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }
    }



    @Override
    public void setDateIndicatorText(String text) {
        mDateIndicator.setText(text);
    }
}
