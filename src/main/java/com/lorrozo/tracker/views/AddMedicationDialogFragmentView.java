/*
 * Dialog contract for adding or editing a medication: it keeps the edited medication and settings
 * origin, flags a missing name, dosage or units and a non-numeric dosage, and reports duplicates,
 * hidden matches, adds and edits.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Medication;

public interface AddMedicationDialogFragmentView {
   Medication getToEditMedication();

   boolean isFromSettings();

   void setFromSettings(boolean fromSettings, Medication toEditMedication);

   void showRequiredName();

   void showNumberDosage();

   void showRequiredDosage();

   void showRequiredUnits();

   void hideRequired();

   void showMedicationAlreadyExists();

   void showMedicationWasHidden();

   void showMedicationAdded();

   void showMedicationEdited();

   void refreshSettings();

   void dismissDialogAndRefreshParent();
}
