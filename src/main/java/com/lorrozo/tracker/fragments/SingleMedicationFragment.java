/*
 * Shows one medication entry and acts as the view for SingleMedicationFragmentPresenter.
 * onCreateView inflates the layout, opens a Realm instance, binds views through ButterKnife and
 * builds the presenter around a service that holds that same Realm. Clicks on the yes/no buttons
 * and the edit button go to the presenter, which calls back into the setters here to update the
 * label, the indicator and the selected button. The Realm stays open while the view exists and is
 * also handed to the edit dialog, so onDestroyView closes it last, after the presenter is
 * unregistered and the bindings are cleared.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.SingleMedicationFragmentPresenter;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.SingleMedicationFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.util.StringUtil;
import com.lorrozo.tracker.views.SingleMedicationFragmentView;

import io.realm.Realm;

/**
 * Displays a single medication.
 */

public class SingleMedicationFragment extends Fragment implements SingleMedicationFragmentView {

    @BindView(R.id.level_indicator) TextView mLevelIndicator;
    @BindView(R.id.selector_label) TextView mSelectorLabel;
    @BindView(R.id.dose_took) TextView mDoseTook;
    @BindView(R.id.selector_group) RadioGroup selector;
    @BindView(R.id.no) RadioButton noButton;
    @BindView(R.id.yes) RadioButton yesButton;
    private Unbinder unbinder;
    public SingleMedicationFragmentPresenter presenter;
    /**
     * Opened in onCreateView and closed in onDestroyView; the service and the edit dialog use this
     * same instance, so it must stay open while the view exists.
     */
    private Realm realm;

    public SingleMedicationFragment() {
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._fragment_single_medication, container, false);
        // The Realm must be open before the service below is built, because the service receives
        // this instance.
        realm = Realm.getDefaultInstance();
        // Binding comes before the presenter is built, so the view fields exist before any
        // presenter call, such as autoCheckMeds, can reach the setters.
        unbinder = ButterKnife.bind(this, view);

        this.presenter = new SingleMedicationFragmentPresenter(this,
                new SingleMedicationFragmentService(realm));

        // Auto-checking runs only when PREFERENCE_AUTOCHECK_MEDS is true; a missing key counts as
        // false.
        if (PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("PREFERENCE_AUTOCHECK_MEDS", false)) {
            presenter.autoCheckMeds();
        }

        return view;
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // The presenter is removed from the JournalFragmentPresenter singleton before the views
        // are unbound and the Realm is closed.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
        // Closed after unbinding, because the service and any open edit dialog share this
        // instance.
        realm.close();
    }


    @OnClick({R.id.yes,R.id.no})
    public void levelSelectorClicked(View view) {
        // Passes the clicked view's id, R.id.yes or R.id.no, which is the only way the presenter
        // can tell the two answers apart.
        presenter.levelSelectorClicked(view.getId());
    }

    @OnClick(R.id.edit_medication)
    public void editMedicationClicked(View v) {
            presenter.editMedicationClicked();
    }

    @Override
    public void showEditMedicationDialog(Medication medication) {
        // Uses the activity's fragment manager and passes this fragment's Realm, so the dialog
        // works on the same open instance.
        new FragmentUtil(getActivity().getSupportFragmentManager())
                .showEditDoseDialogFragment(medication,realm);
    }

    @Override public void setLabel(int id) {
        mSelectorLabel.setText(id);
    }

    @Override public void setLabelString(String label) {
        mSelectorLabel.setText(label);
    }


    @Override public void setMedicationLabel(String medication, Double dose, String units,
                                             TimeOfDay timeOfDay, Frequency frequency,
                                             YesNo efficacy, Double doseTook) {

        String medicationLabel = new StringUtil(getContext())
                .getMedicationLabel(medication,dose,units,timeOfDay,frequency,efficacy);

        setLabelString(medicationLabel);

        // Only show the dose taken when it differs from the planned dose
        if (doseTook == null || doseTook.doubleValue() == dose.doubleValue()) {
            // Cleared rather than left alone, so an earlier difference does not stay on screen
            // once the dose matches.
            mDoseTook.setText("");
        } else {
            // For example, dose 10.0, doseTook 5.0 and units "mg" gives " - 5.0mg";
            // Double.toString keeps the decimal point and there is no space before the units. dose
            // must not be null whenever doseTook is set, because it is unboxed in the comparison.
            mDoseTook.setText(" - " + Double.toString(doseTook) + units);
        }
    }

    /**
     * @return  medication ID from the arguments, or null if there are none
     */
    @Override public String getMedicationId() {
        Bundle args = getArguments();
        return args != null ? args.getString("medication_id") : null;
    }

    @Override public void clearButtonBackgrounds() {
    }

    @Override public boolean isNeutral() {
        return true;
    }

    @Override public boolean isReversed() {
        return false;
    }

    @Override public void updateButtonBackgrounds(boolean isAffirmative, boolean isNegative) {
    }

    @Override public void setIndicatorLevel(int level) {
        // level is a resource id that is applied as the indicator's background, not a numeric
        // level.
        mLevelIndicator.setBackgroundResource(level);
    }

    @Override public String getFragmentTag() {
        return getTag();
    }

    @Override public boolean isDark() {
        // Read from the activity's preferences on every call rather than cached.
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }

    @Override public void setVisibleOrHidden() {
    }

    @Override public void setSelectorButton(int id) {
        // id must be the id of a RadioButton in this group, such as R.id.yes or R.id.no;
        // RadioGroup.check(-1) clears the selection.
        selector.check(id);
    }

    @Override public void setCustomQuestionLabels() {
    }
}
