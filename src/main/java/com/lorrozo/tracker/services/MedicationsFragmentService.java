/*
 * Hands the medications screen whatever Medication.getAvailableMedications returns for the Realm
 * passed in, without filtering or caching.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.realm.models.Medication;

import io.realm.Realm;

import java.util.List;

public class MedicationsFragmentService {

    private Realm realm;

    public MedicationsFragmentService(Realm realm) {
        this.realm = realm;
    }

    public List<Medication> getAvailableMedications() {
        return Medication.getAvailableMedications(realm);
    }
}
