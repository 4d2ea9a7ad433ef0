/*
 * Reads and writes the hours slept on the current journal entry, which
 * JournalFragmentService.getCurrentEntry looks up in this Realm; saving sets the value inside a
 * write transaction and then stores the entry.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.realm.models.Entry;

import io.realm.Realm;

public class SleepFragmentService {

    private Realm realm;

    public SleepFragmentService(Realm realm) {
        this.realm = realm;
    }

    public Double getSleepHrs() {
        return JournalFragmentService.getCurrentEntry(realm).realmGet$hrs();
    }

    public void saveSleep(Double hrs) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        realm.beginTransaction();
        entry.realmSet$hrs(hrs);
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
    }
}
