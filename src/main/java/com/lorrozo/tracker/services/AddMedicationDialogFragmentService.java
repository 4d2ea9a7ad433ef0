/*
 * Adds, edits and re-shows medications in the Realm given to the constructor. Each write method
 * uses one transaction.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.realm.models.Medication;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

public class AddMedicationDialogFragmentService {

    private Realm mRealm;

    public AddMedicationDialogFragmentService(Realm r) {
        mRealm = r;
    }

    /**
     * Overwrites name, frequency, time of day, units and dose in one transaction. Sort order,
     * visibility and editable_until stay as they were.
     */
    public void updateMedication(TimeOfDay t, Frequency f, String name, Double dose, String units, Medication med) {
        Date date = new Date();
        mRealm.beginTransaction();
        med.setName(name);
        med.setFrequency(f.dbVal());
        med.setAmPm(t.dbVal());
        med.setUnits(units);
        med.setDose(dose);
        mRealm.insertOrUpdate(med);
        mRealm.commitTransaction();
    }

    /**
     * Picks one of three outcomes under a single transaction. If nothing matches time, frequency
     * and name, a new medication is created. If the match is visible, a numbered copy is added. If
     * the match is hidden, it is shown again.
     */
    public void saveEnableOrCopyMedication(TimeOfDay t, Frequency f, String name, Double dose, String units, Medication existingMedication) {

        if (existingMedication == null) {
            existingMedication = Medication.getMedication(mRealm, t, f, name);
        }

        mRealm.beginTransaction();

        if (existingMedication == null) {
            existingMedication = createMedication(name, dose, units, t, f);
        } else if (existingMedication.getVisible()) {

            // Already visible, so find a free numbered copy name
            String[] romans = new String[]{"i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix", "x"};
            String newName = null;

            int count = 1;

            // Tries names from romans[1] onward until one is free. If none of them is free, the
            // transaction is cancelled and nothing is saved.
            do {
                // For the name Aspirin, this tries Aspirin (ii), then (iii), up to Aspirin (x).
                // That is nine names, and romans[0] is never used.
                newName = String.format("%s (%s)", name, romans[count++]);
                existingMedication = Medication.getMedication(mRealm, t, f, newName);

            } while (count < 10 && existingMedication != null);


            if (existingMedication != null) {
                mRealm.cancelTransaction();
                return;
            }

            if (newName != null) {
                existingMedication = createMedication(newName, dose, units, t, f);
            }

        } else {
            // A hidden match is only made visible again. The dose and units passed in are not
            // applied to it.
            existingMedication.setVisible(true);
        }

        mRealm.insertOrUpdate(existingMedication);
        mRealm.commitTransaction();
    }

    public Medication findMedication(TimeOfDay t, Frequency f, String name) {
        return Medication.getMedication(mRealm, t, f, name);
    }

    private Medication createMedication(String name, double dose, String units, TimeOfDay t, Frequency f) {
        Medication med = new Medication();
        med.setName(name);
        med.setDose(dose);
        med.setUnits(units);
        med.setSortOrder(999);
        med.setAmPm(t.dbVal());
        med.setFrequency(f.dbVal());

        // Sets editable_until to four hours after the moment of creation, in the device's
        // calendar.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, 4);
        med.setEditable_until(cal.getTime());

        return med;
    }
}
