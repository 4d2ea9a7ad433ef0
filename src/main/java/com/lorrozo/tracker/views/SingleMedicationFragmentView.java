/*
 * View contract for one medication: it exposes the medication id and fragment tag, shows an edit
 * dialog, and builds its label from the medication's fields.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Medication;

public interface SingleMedicationFragmentView extends HasLabelView, HasSelectorView {
    String getMedicationId();

    /**
     * Dosage and the monthly value are boxed Double, so callers can pass null; the weekly value
     * uses the YesNo type.
     */
    void setMedicationLabel(String medicationName, Double medicationDosage, String medicationUnits, TimeOfDay timeOfDay, Frequency frequency, YesNo weeklyUnknown, Double monthlyUnknown);

    void showEditMedicationDialog(Medication medication);

    String getFragmentTag();
}
