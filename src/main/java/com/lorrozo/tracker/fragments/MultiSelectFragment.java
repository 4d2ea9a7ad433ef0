/*
 * Shows one four-level rating row (label, level indicator and none/mild/moderate/severe radio
 * buttons) and passes clicks to a presenter, which calls back through the SelectorFragmentView
 * methods to set the label, checked button, indicator drawable and text colors. onCreateView opens
 * a Realm, binds the views, builds the presenter over a service that shares that Realm, and sets
 * visibility from default shared preferences. onDestroyView undoes these steps: it unregisters the
 * presenter from the journal presenter singleton, unbinds the views and closes the Realm last.
 * Check and color changes are posted to the parent fragment's root view, so they run on a later
 * turn of the UI thread.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.MultiSelectFragmentPresenter;
import com.lorrozo.tracker.services.MultiSelectFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.SelectorFragmentView;

import io.realm.Realm;

public class MultiSelectFragment extends Fragment implements SelectorFragmentView {

    @BindView(R.id.selector_label)
    TextView mSelectorLabel;
    @BindView(R.id.level_indicator)
    TextView mLevelIndicator;
    @BindView(R.id.selector_group)
    RadioGroup selector;
    @BindView(R.id.none)
    RadioButton noneButton;
    @BindView(R.id.mild)
    RadioButton mildButton;
    @BindView(R.id.moderate)
    RadioButton moderateButton;
    @BindView(R.id.severe)
    RadioButton severeButton;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which nulls the bound view
     * fields once the view is gone.
     */
    private Unbinder unbinder;
    MultiSelectFragmentPresenter presenter;
    /**
     * Opened for each view in onCreateView and closed in onDestroyView; the presenter's service
     * was given this same instance, so neither may use it after the view is destroyed.
     */
    private Realm realm;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout._fragment_multi_select, container, false);
        // Opened before the presenter is built because MultiSelectFragmentService takes it as its
        // constructor argument.
        this.realm =  Realm.getDefaultInstance();
        this.unbinder = ButterKnife.bind(this, view);

        this.presenter = new MultiSelectFragmentPresenter(
                this, new MultiSelectFragmentService(realm)
        );

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                getContext()
        );
        // GONE rather than INVISIBLE, so a hidden row takes no space in its parent layout; the
        // presenter makes the choice from the preferences.
        view.setVisibility(presenter.getVisible(preferences) ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: first the presenter is removed from the shared journal presenter, then
        // the bound fields are cleared, and the Realm the service holds is closed last.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        this.unbinder.unbind();
        this.realm.close();
    }

    @OnClick({R.id.none, R.id.mild, R.id.moderate, R.id.severe})
    public void levelSelectorClicked(View v) {
        // Passes the clicked button's resource id (R.id.none, mild, moderate or severe), which the
        // presenter maps to a level.
        presenter.levelSelectorClicked(v.getId());
    }

    @Override
    public void setIndicatorLevel(final int drawableId) {
        mLevelIndicator.setBackgroundResource(drawableId);
    }

    @Override
    public void setSelectorButton(final int buttonId) {
        // Requires a parent fragment; if the parent has no view, the request is dropped and
        // nothing is checked.
        View rootView = getParentFragment().getView();
        if (rootView != null) {
            // The group is captured in a final local for the Runnable, and the check is posted so
            // it runs on a later turn of the UI thread rather than immediately.
            final RadioGroup radioGroup = selector;
            rootView.post( new Runnable() {
                @Override
                public void run() {
                    radioGroup.check(buttonId);
                }
            });
        }
    }

    @Override
    public void setLabel(final int old_label_id) {
        // Takes a string resource id and shows it as is; setLabelString below takes literal text
        // instead.
        mSelectorLabel.setText(old_label_id);
    }

    @Override
    public void setLabelString(final String new_label) {
        // Appends a colon, so "Sleep" is shown as "Sleep:".
        mSelectorLabel.setText(new_label + ":");
    }

    @Override
    public void setCustomQuestionLabels() {
        // Only the button texts change, to none/low/medium/high; the button ids stay the same, so
        // clicks still reach the presenter with the same ids.
        noneButton.setText(this.getString(R.string.none));
        mildButton.setText(this.getString(R.string.low));
        moderateButton.setText(this.getString(R.string.medium));
        severeButton.setText(this.getString(R.string.high));
    }

    @Override
    public boolean isReversed() {
        // This row always reports a non-reversed scale.
        return false;
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public String getCustomQuestionId() {
        Bundle args = getArguments();
        if (args != null) {
            // Null when the fragment has no arguments or the bundle has no question_id entry.
            return args.getString("question_id");
        }
        return null;
    }

    @Override
    public boolean isNeutral() {
        // Neutral only when the fragment was added with the tag tag_custom_question; putting the
        // constant first means a null tag gives false instead of throwing.
        return "tag_custom_question".equals(this.getTag());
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
        // Does nothing before onCreateView has built the presenter or after the view is gone.
        if (presenter != null && getView() != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            getView().setVisibility(presenter.getVisible(preferences) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void clearButtonBackgrounds() {
            // Unchecks every button in the group right away, unlike setSelectorButton, which posts
            // its check.
            selector.clearCheck();
    }

    @Override
    public void updateButtonBackgrounds(final boolean neutral, final boolean isReversed) {
        // Theme flags are read now, when the method is called, and captured for the posted
        // Runnable.
        final boolean dark = PreferencesUtil.getDarkTheme(getActivity());
        final boolean colorblind = PreferencesUtil.getColorblindTheme(getActivity());

        View rootView = getParentFragment().getView();
        if (rootView != null) {
            // Final local copies let the Runnable reach the buttons; they still point at these
            // views even if unbind later nulls the fields.
            final RadioButton noneButtonCopy = noneButton;
            final RadioButton mildButtonCopy = mildButton;
            final RadioButton moderateButtonCopy = moderateButton;
            final RadioButton severeButtonCopy = severeButton;
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // A row that a refresh removed before this runs has no context left.
                    if (getContext() == null) {
                        return;
                    }
                    // Dark theme: each checked button gets colorWhiteInverse and each unchecked
                    // one colorTextInverse, so all four colors are set on every call.
                    if (dark) {
                        if (noneButtonCopy.isChecked()) {
                            noneButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteInverse));
                        } else {
                            noneButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
                        }
                        if (mildButtonCopy.isChecked()) {
                            mildButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteInverse));
                        } else {
                            mildButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
                        }
                        if (moderateButtonCopy.isChecked()) {
                            moderateButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteInverse));
                        } else {
                            moderateButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
                        }
                        if (severeButtonCopy.isChecked()) {
                            severeButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteInverse));
                        } else {
                            severeButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextInverse));
                        }
                    } else {
                        // Light theme without colorblind mode: only mild is colored both ways
                        // (colorTextLight when checked, colorText otherwise); none, moderate and
                        // severe get colorText only when checked and otherwise keep their current
                        // color. In light colorblind mode no color is changed.
                        if (!colorblind) {
                            if (noneButtonCopy.isChecked()) {
                                noneButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                            }
                            if (moderateButtonCopy.isChecked()) {
                                moderateButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                            }
                            if (mildButtonCopy.isChecked()) {
                                mildButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextLight));
                            } else {
                                mildButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                            }
                            if (severeButtonCopy.isChecked()) {
                                severeButtonCopy.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                            }
                        }
                    }
                }
            });
        }
    }
}
