/*
 * Shows a radio group of yes and no buttons with a label and a colored level indicator.
 * onCreateView opens a Realm, binds the views and builds a presenter over a service sharing that
 * Realm. It then sets visibility from the default shared preferences. Button clicks reach the
 * presenter as view ids, and the presenter answers through the SelectorFragmentView methods to
 * check a button, set the label and color, or recheck visibility. onDestroyView unregisters the
 * presenter from the JournalFragmentPresenter singleton before unbinding and closing the Realm.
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
import com.lorrozo.tracker.presenters.YesNoFragmentPresenter;
import com.lorrozo.tracker.services.YesNoFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.SelectorFragmentView;

import io.realm.Realm;

public class YesNoFragment extends Fragment implements SelectorFragmentView {
    private Realm realm;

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

    YesNoFragmentPresenter presenter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_yes_no, container, false);

        realm = Realm.getDefaultInstance();
        unbinder = ButterKnife.bind(this, view);

        presenter = new YesNoFragmentPresenter(this, new YesNoFragmentService(realm));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isVisible = presenter.getVisible(prefs);
        // GONE rather than INVISIBLE, so a hidden selector takes no space in its parent.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the singleton's reference to this presenter before the views and Realm go away.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);

        unbinder.unbind();
        realm.close();
    }

    @OnClick({ R.id.yes, R.id.no })
    public void levelSelectorClicked(View v) {
        // Gets R.id.yes or R.id.no; the presenter tells the answers apart by this id.
        presenter.levelSelectorClicked(v.getId());
    }

    /* Interface methods */
    @Override
    public void setIndicatorLevel(int colorId) {
        mLevelIndicator.setBackgroundResource(colorId);
    }

    @Override
    public void setSelectorButton(final int buttonId) {
        // The check is posted to the parent fragment's view instead of being done now. If that
        // parent has no view, nothing is checked.
        View parentView = getParentFragment().getView();

        if (parentView != null) {
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    // unbind may have nulled selector before the runnable runs.
                    if (selector != null) selector.check(buttonId);
                }
            });
        }
    }

    @Override
    @Deprecated
    public void updateButtonBackgrounds(boolean isDark, boolean isContrast) {
    }

    @Override
    public void setLabel(int labelId) {
        mSelectorLabel.setText(labelId);
    }

    @Override
    public void setLabelString(String labelString) {
        // Appends a colon, so "Mood" shows as "Mood:"; setLabel adds none.
        mSelectorLabel.setText(labelString + ":");
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public String getCustomQuestionId() {
        Bundle bundle = getArguments();
        // With no arguments there is no custom question id.
        if (bundle == null) return null;
        return bundle.getString("question_id");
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
    public boolean isReversed() {
        return false;
    }

    @Override
    public boolean isNeutral() {
        return true;
    }

    @Override
    public void setCustomQuestionLabels() {
        // No custom labels for YesNoFragment
    }

    @Override
    public void setVisibleOrHidden() {
        // Skipped before the presenter exists or after the view is gone.
        if (presenter != null && getView() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean isVisible = presenter.getVisible(prefs);

            getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void clearButtonBackgrounds() {
        // Unchecks both buttons. selector is null after onDestroyView, so this works only while
        // the view is bound.
        selector.clearCheck();
    }
}
