/*
 * Shows a yes/no radio selector that is one of the selector views driven by an
 * IntentionFragmentPresenter. The view is shown or hidden from what the presenter reads in the
 * default shared preferences. A click passes the radio button's id to the presenter, which calls
 * back through the SelectorFragmentView methods to set the label, the indicator background and the
 * checked button. Each view opens its own Realm for the service. onDestroyView unregisters the
 * presenter from the JournalFragmentPresenter singleton, then unbinds and closes the Realm.
 * Several interface methods here return fixed values or do nothing.
 */
package com.lorrozo.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.IntentionFragmentPresenter;
import com.lorrozo.tracker.services.IntentionFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.SelectorFragmentView;

import io.realm.Realm;

public class IntentionFragment extends Fragment implements SelectorFragmentView {

    private Unbinder unbinder;

    @BindView(R.id.selector_label)
    TextView mSelectorLabel;

    @BindView(R.id.level_indicator)
    TextView mLevelIndicator;

    @BindView(R.id.selector_group)
    RadioGroup selector;

    @BindView(R.id.no)
    RadioButton noButton;
    @BindView(R.id.yes)
    RadioButton yesButton;

    /**
     * Created in onCreateView after binding, and unregistered from JournalFragmentPresenter in
     * onDestroyView.
     */
    IntentionFragmentPresenter presenter;

    private Realm realm;

    public IntentionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_yes_no, container, false);
        realm = Realm.getDefaultInstance();

        // Binds before the presenter is built, so the radio group and labels exist before the
        // presenter can call back.
        unbinder = ButterKnife.bind(this, view);

        presenter = new IntentionFragmentPresenter(this, new IntentionFragmentService(realm));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Visibility is decided once at creation. setVisibleOrHidden repeats the same check later.
        view.setVisibility(presenter.getVisible(sharedPreferences) ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the presenter from the singleton before the views it could update are unbound
        // and the Realm under its service is closed.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
        realm.close();
    }

    /**
     * Both radio buttons share one handler, and the presenter tells them apart by view id.
     */
    @OnClick({R.id.no, R.id.yes})
    public void levelSelectorClicked(View view) {
        presenter.levelSelectorClicked(view.getId());
    }

    @Override
    public void clearButtonBackgrounds() {
        selector.clearCheck();
    }

    @Override
    @Deprecated
    public void updateButtonBackgrounds(boolean isGraphFragmentNotTrack, boolean isReversed) {
        // Unused.
    }

    @Override
    public boolean isNeutral() {
        // Fixed values for this selector: it always reports neutral and never reversed.
        return true;
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public void setIndicatorLevel(int resource) {
        mLevelIndicator.setBackgroundResource(resource);
    }

    @Override
    public void setSelectorButton(final int buttonId) {
        // The check is posted to the parent fragment's root view, so it runs after the current
        // pass. It is skipped if unbinding has already nulled selector by then.
        View rootView = getParentFragment().getView();
        if (rootView != null) {
            rootView.post(new Runnable() {
                public void run() {
                    if (selector != null) {
                        selector.check(buttonId);
                    }
                }
            });
        }
    }

    @Override
    public void setLabel(int resource) {
        mSelectorLabel.setText(resource);
    }

    @Override
    public void setLabelString(String label) {
        // Adds a colon to the given text, so "Mood" is shown as "Mood:".
        mSelectorLabel.setText(label + ":");
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public String getCustomQuestionId() {
        // Reads the question_id argument, and returns null when the fragment was created without
        // arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("question_id");
        }
        return null;
    }

    @Override
    public void setCustomQuestionLabels() {
        // Unused for this class.
    }

    @Override
    public boolean isDark() {
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }

    @Override
    public void setVisibleOrHidden() {
        // Does nothing before the view exists or after the presenter is gone, so it is safe to
        // call at any point in the lifecycle.
        if (presenter != null && getView() != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            getView().setVisibility(presenter.getVisible(sharedPreferences) ? View.VISIBLE : View.GONE);
        }
    }
}
