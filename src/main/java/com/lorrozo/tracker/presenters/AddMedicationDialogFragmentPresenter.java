/*
 * Validates the medication dialog and saves the result. Name, dosage and units are required, and
 * dosage must parse as a double. Each failing field shows its own error, and all checks run before
 * anything is saved. Time of day and frequency come from radio button ids and have defaults, so
 * they never block a save. A valid form either updates the medication being edited or lets the
 * service save, enable or copy one found by time, frequency and name; the view then shows the
 * matching message and closes or refreshes.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.AddMedicationDialogFragmentService;
import com.lorrozo.tracker.views.AddMedicationDialogFragmentView;

public class AddMedicationDialogFragmentPresenter {

    private AddMedicationDialogFragmentView view;
    private AddMedicationDialogFragmentService service;

    public AddMedicationDialogFragmentPresenter(AddMedicationDialogFragmentView view, AddMedicationDialogFragmentService service) {
        this.view = view;
        this.service = service;
    }

    public void saveClicked(final int timeOfDayId, final int frequencyId, String name, String dosage, String units) {
        view.hideRequired();
        Boolean valid = true;

        if (name == null || name.trim().equals("")) {
            valid = false;
            view.showRequiredName();
        }

        Double dosageNumber = null;
        if (dosage == null || dosage.trim().equals("")) {
            valid = false;
            view.showRequiredDosage();
        }
        else {
            try {
                // Double.parseDouble accepts "2.5" or " 10 " because surrounding whitespace is
                // ignored, while text such as "2mg" throws and shows the number error rather than
                // the required one.
                dosageNumber = Double.parseDouble(dosage);
            }catch(NumberFormatException ex) {
                valid = false;
                view.showNumberDosage();
            }
        }

        if (units == null || units.trim().equals("")) {
            valid = false;
            view.showRequiredUnits();
        }

        // Any id other than the AM or PM choice, including no selection, leaves ANY.
        TimeOfDay timeOfDay = TimeOfDay.ANY;
        switch (timeOfDayId) {
            case R.id.am_pm_am_choice:
                timeOfDay = TimeOfDay.AM;
                break;
            case R.id.am_pm_pm_choice:
                timeOfDay = TimeOfDay.PM;
                break;
        }

        // Only the as-needed choice changes the frequency; every other id keeps EVERYDAY.
        Frequency frequency = Frequency.EVERYDAY;
        switch(frequencyId) {
            case R.id.frequency_asneeded_choice:
                frequency = Frequency.ASNEEDED;
                break;
        }

        if (valid) {
            //prevent dupes
            Medication existingMedication = service.findMedication(timeOfDay, frequency, name);

            // The lookup key is time of day, frequency and name, so the same name at another time
            // or frequency is a different medication. Dosage and units play no part in finding a
            // duplicate.
            Boolean existedAlready = existingMedication != null && existingMedication.realmGet$visible();
            Boolean enabledExisting = existingMedication != null && !existingMedication.realmGet$visible();

            if (view.getToEditMedication() != null) {
                service.updateMedication(timeOfDay, frequency, name, dosageNumber, units, view.getToEditMedication());
                view.showMedicationEdited();
            }
            else {
                service.saveEnableOrCopyMedication(timeOfDay, frequency, name, dosageNumber, units, existingMedication);
                if (existedAlready) {
                    view.showMedicationAlreadyExists();
                } else if (enabledExisting) {
                    view.showMedicationWasHidden();
                } else {
                    view.showMedicationAdded();
                }
            }

            if (view.isFromSettings()) {
                view.refreshSettings();
            }
            else {
                view.dismissDialogAndRefreshParent();
            }
        }
    }

}
