/*
 * Looks up the ten views of an AddMedicationDialogFragment by id in the inflated layout and stores
 * them in its package-visible fields, then clears all of them on unbind.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class AddMedicationDialogFragment_ViewBinding implements Unbinder {
  private AddMedicationDialogFragment target;

  @UiThread
  public AddMedicationDialogFragment_ViewBinding(AddMedicationDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, quoting the field name, so a layout missing any of these ids fails here rather
    // than later.
    target.medicationNameText = Utils.findRequiredViewAsType(source, R.id.add_medication_name, "field 'medicationNameText'", EditText.class);
    target.medicationDosageText = Utils.findRequiredViewAsType(source, R.id.add_medication_dosage, "field 'medicationDosageText'", EditText.class);
    target.medicationUnitsText = Utils.findRequiredViewAsType(source, R.id.add_medication_units, "field 'medicationUnitsText'", EditText.class);
    target.amPmAnyChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_any_choice, "field 'amPmAnyChoice'", RadioButton.class);
    target.amPmAmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_am_choice, "field 'amPmAmChoice'", RadioButton.class);
    target.amPmPmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_pm_choice, "field 'amPmPmChoice'", RadioButton.class);
    // The groups are bound alongside their buttons because the fragment reads the checked id from
    // each group and sets checks on the individual buttons.
    target.amPmChoice = Utils.findRequiredViewAsType(source, R.id.am_pm_choice, "field 'amPmChoice'", RadioGroup.class);
    target.frequencyEverydayChoice = Utils.findRequiredViewAsType(source, R.id.frequency_everyday_choice, "field 'frequencyEverydayChoice'", RadioButton.class);
    target.frequencyAsneededChoice = Utils.findRequiredViewAsType(source, R.id.frequency_asneeded_choice, "field 'frequencyAsneededChoice'", RadioButton.class);
    target.frequencyChoice = Utils.findRequiredViewAsType(source, R.id.frequency_choice, "field 'frequencyChoice'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMedicationDialogFragment target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views, so any field read after
    // this is null.
    target.medicationNameText = null;
    target.medicationDosageText = null;
    target.medicationUnitsText = null;
    target.amPmAnyChoice = null;
    target.amPmAmChoice = null;
    target.amPmPmChoice = null;
    target.amPmChoice = null;
    target.frequencyEverydayChoice = null;
    target.frequencyAsneededChoice = null;
    target.frequencyChoice = null;
  }
}
