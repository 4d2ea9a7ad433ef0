/*
 * Shows a dialog to add or edit a medication's name, dose, units, time of day and frequency, with
 * this fragment as the view of AddMedicationDialogFragmentPresenter, which uses a Realm-backed
 * AddMedicationDialogFragmentService. setFromSettings must be called before onCreateDialog, which
 * reads the stored medication to prefill every field. Save passes the raw texts and the checked
 * radio button ids to the presenter; the remaining methods implement the view interface the
 * presenter was given. The dialog closes only through dismissDialogAndRefreshParent, which
 * refreshes the medications presenter from the JournalFragmentPresenter singleton, and the Realm
 * opened in onCreateDialog is closed in onDestroyView.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.preferences.MedicationsPreferenceActivity;
import com.lorrozo.tracker.presenters.AddMedicationDialogFragmentPresenter;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.MedicationsFragmentPresenter;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.AddMedicationDialogFragmentService;
import com.lorrozo.tracker.views.AddMedicationDialogFragmentView;

import io.realm.Realm;

import java.util.Date;

public class AddMedicationDialogFragment extends DialogFragment
    implements AddMedicationDialogFragmentView {

  /**
   * Supplies the name field's autocomplete suggestions through the dropdown adapter.
   */
  static final String[] MEDICATIONS = {};

  /**
   * These bound fields are null until ButterKnife.bind runs in onCreateDialog.
   */
  @BindView(R.id.add_medication_name)
  EditText medicationNameText;
  @BindView(R.id.add_medication_dosage)
  EditText medicationDosageText;
  @BindView(R.id.add_medication_units)
  EditText medicationUnitsText;
  @BindView(R.id.am_pm_any_choice)
  RadioButton amPmAnyChoice;
  @BindView(R.id.am_pm_am_choice)
  RadioButton amPmAmChoice;
  @BindView(R.id.am_pm_pm_choice)
  RadioButton amPmPmChoice;
  @BindView(R.id.am_pm_choice)
  RadioGroup amPmChoice;
  @BindView(R.id.frequency_everyday_choice)
  RadioButton frequencyEverydayChoice;
  @BindView(R.id.frequency_asneeded_choice)
  RadioButton frequencyAsneededChoice;
  @BindView(R.id.frequency_choice)
  RadioGroup frequencyChoice;
  private Realm realm;
  private boolean fromSettings = false;
  /**
   * Null for a new medication; otherwise the record whose values prefill the form.
   */
  private Medication toEditMedication = null;

  AddMedicationDialogFragmentPresenter presenter;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Opens the soft keyboard with the dialog window, which exists only after onCreateDialog.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    realm = Realm.getDefaultInstance();

    AddMedicationDialogFragmentService service = new AddMedicationDialogFragmentService(realm);

    presenter = new AddMedicationDialogFragmentPresenter(this, service);

    LayoutInflater inflater = LayoutInflater.from(getContext());
    View dialogLayout = inflater.inflate(R.layout._dialog_add_medication, null);

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(getContext(),
            android.R.layout.simple_dropdown_item_1line, MEDICATIONS);
    // The name field is an AutoCompleteTextView, a subclass of EditText, so the same view is also
    // bound as medicationNameText.
    AutoCompleteTextView textView = dialogLayout.findViewById(R.id.add_medication_name);
    textView.setAdapter(adapter);

    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setView(dialogLayout)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        })
        .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .create();
    // The positive button gets its own listener so the dialog stays open when validation fails
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

      @Override
      public void onShow(DialogInterface dialog_) {
        // getButton returns null before the dialog is shown, so the button's listener is replaced
        // here, using the outer final dialog.
        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // getCheckedRadioButtonId returns -1 when no button in the group is checked, so either
            // selection can reach the presenter as -1.
            int amPmSelection = amPmChoice.getCheckedRadioButtonId();
            int frequencySelection = frequencyChoice.getCheckedRadioButtonId();
            String name = medicationNameText.getText().toString();
            String dose = medicationDosageText.getText().toString();
            // The dose goes on as raw text; whether it is a number is left to the presenter, and
            // showNumberDosage is the matching error.
            String units = medicationUnitsText.getText().toString();

            presenter.saveClicked(amPmSelection, frequencySelection, name, dose, units);
          }
        });
      }
    });

    TextView title = new TextView(getContext());

    title.setText(getString(R.string.add_medication_dialog_title));
    title.setPadding(19, 15, 15, 15);
    title.setTextSize(20);
    title.setTextColor(Color.DKGRAY);
    dialog.setCustomTitle(title);

    ButterKnife.bind(this, dialogLayout);

    if (toEditMedication != null) {
      medicationNameText.setText(toEditMedication.getName());
      // String.valueOf turns the dose into text; if the dose were an int, setText(int) would
      // instead look it up as a string resource id.
      medicationDosageText.setText(String.valueOf(toEditMedication.getDose()));
      medicationUnitsText.setText(toEditMedication.getUnits());

      // Only the exact stored AM or PM value checks those buttons; any other stored value falls
      // through to the Any choice.
      if (toEditMedication.getAmPm() == TimeOfDay.AM.dbVal()) {
        amPmAmChoice.setChecked(true);
      } else if (toEditMedication.getAmPm() == TimeOfDay.PM.dbVal()) {
        amPmPmChoice.setChecked(true);
      } else {
        amPmAnyChoice.setChecked(true);
      }

      // Only ASNEEDED checks the as-needed button; every other frequency shows as everyday.
      if (toEditMedication.getFrequency() == Frequency.ASNEEDED) {
        frequencyAsneededChoice.setChecked(true);
      } else {
        frequencyEverydayChoice.setChecked(true);
      }

      Date today = new Date();
    }

    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    realm.close();
  }

  @Override
  public void showRequiredName() {
    String required = getString(R.string.required);
    medicationNameText.setError(required);
  }

  @Override
  public void showRequiredDosage() {
    String required = getString(R.string.required);
    // showRequiredDosage and showNumberDosage share the dosage field, so whichever runs last sets
    // the message shown.
    medicationDosageText.setError(required);
  }

  @Override
  public void showNumberDosage() {
    String required = getString(R.string.number_required);
    medicationDosageText.setError(required);
  }

  @Override
  public void showRequiredUnits() {
    String required = getString(R.string.required);
    medicationUnitsText.setError(required);
  }

  @Override
  public void showMedicationEdited() {
    Toast.makeText(getContext(), getString(R.string.medication_edited), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void setFromSettings(boolean fromSettings, Medication toEditMedication) {
    this.fromSettings = fromSettings;
    this.toEditMedication = toEditMedication;
  }

  @Override
  public boolean isFromSettings() {
    return fromSettings;
  }

  @Override
  public Medication getToEditMedication() {
    return toEditMedication;
  }

  @Override
  public void refreshSettings() {
    Intent preferenceActivity =
        new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
    // With CLEAR_TOP, if MedicationsPreferenceActivity is already in the task, the activities
    // above it are removed instead of a second copy being stacked.
    preferenceActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    getContext().startActivity(preferenceActivity);
  }

  @Override
  public void hideRequired() {
    // setError(null) removes both the message and the error icon, and this clears all three fields
    // at once.
    medicationNameText.setError(null);
    medicationDosageText.setError(null);
    medicationUnitsText.setError(null);
  }

  @Override
  public void dismissDialogAndRefreshParent() {
    getDialog().dismiss();

    MedicationsFragmentPresenter medicationsFragmentPresenter =
        JournalFragmentPresenter.getInstance().getMedicationsFragmentPresenter();
    // In edit mode triggerRefresh runs before refreshView; after an add, only refreshView is
    // called.
    if (toEditMedication != null) {
      medicationsFragmentPresenter.triggerRefresh();
    }
    medicationsFragmentPresenter.refreshView();
  }

  @Override
  public void showMedicationAlreadyExists() {
    // The existing and re-enabled messages use long toasts, like the added one, while the edited
    // one is short.
    Toast.makeText(getContext(), getString(R.string.medication_copied), Toast.LENGTH_LONG).show();
  }

  @Override
  public void showMedicationWasHidden() {
    Toast.makeText(getContext(), getString(R.string.medication_enabled), Toast.LENGTH_LONG).show();
  }

  @Override
  public void showMedicationAdded() {
    Toast.makeText(getContext(), getString(R.string.medication_added), Toast.LENGTH_LONG).show();
  }
}
