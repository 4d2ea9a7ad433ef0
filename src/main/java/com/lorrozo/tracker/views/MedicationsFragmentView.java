/*
 * List view contract for medications: a refresh trigger, an empty state, the populated list and
 * the add-medication dialog.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.realm.models.Medication;

import java.util.List;

public interface MedicationsFragmentView {
   void triggerRefreshMedications();

   void showNoMedications();

   void showMedications(List<Medication> medications);

   void showAddMedicationDialog();
}
