package com.lorrozo.tracker.services;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.Medication;

import io.realm.Realm;

import java.util.Date;

public class SingleMedicationFragmentService {

    private Realm realm;

    public SingleMedicationFragmentService(Realm realm) {
        this.realm = realm;
    }

    public Medication getMedication(String medicationId) {
        return realm.where(Medication.class).equalTo("id", medicationId).findFirst();
    }

    /**
     * The current entry's record of this medication, or null.
     */
    public EntryMedication getMedicationEntry(Medication medication) {
        return JournalFragmentService.getCurrentEntry(realm).getMedicationEntryForId(realm, medication.realmGet$id());
    }

    /**
     * Records whether the medication was taken on the current entry, and with "taken" the dose.
     * Giving the recorded answer again clears it.
     */
    public void saveMedication(String medicationId, YesNo taken) {
        save(JournalFragmentService.getCurrentEntry(realm), medicationId, taken);
    }

    /**
     * Marks an every-day medication taken on today's entry when nothing is recorded for it yet.
     */
    public void autoCheckMeds(String medicationId) {
        Medication medication = getMedication(medicationId);
        if (medication == null || medication.getFrequency() != Frequency.EVERYDAY) {
            return;
        }
        Entry today = Entry.getEntryForDateOrInsertNew(realm, new Date());
        if (today.getMedicationEntryForId(realm, medicationId) == null) {
            save(today, medicationId, YesNo.YES);
        }
    }

    private void save(Entry entry, String medicationId, YesNo taken) {
        EntryMedication entryMedication = entry.getMedicationEntryForId(realm, medicationId);
        realm.beginTransaction();
        if (entryMedication == null) {
            entryMedication = new EntryMedication();
            entryMedication.realmSet$entry(entry);
            entryMedication.realmSet$medication(getMedication(medicationId));
            entry.realmGet$entryMedications().add(entryMedication);
        } else if (taken.dbVal() != null && taken.dbVal().equals(entryMedication.realmGet$took())) {
            taken = YesNo.UNSPECIFIED;
        }

        if (taken == YesNo.UNSPECIFIED) {
            entry.realmGet$entryMedications().remove(entryMedication);
            entryMedication.deleteFromRealm();
        } else {
            entryMedication.realmSet$took(taken.dbVal());
            // Taken records the medication's dose, unless a dose was already recorded that day.
            if (taken == YesNo.YES && entryMedication.realmGet$dosetook() == null) {
                entryMedication.realmSet$dosetook(entryMedication.realmGet$medication().getDose());
            }
        }
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
    }
}
