/*
 * Reads and saves the free-text note of the current journal entry, writing inside a Realm
 * transaction only when a current entry exists.
 */
package com.lorrozo.tracker.services;

import com.lorrozo.tracker.realm.models.Entry;

import io.realm.Realm;

public class TodaysNoteFragmentService {

    private Realm realm;

    public TodaysNoteFragmentService(Realm realm) {
        this.realm = realm;
    }

    public String getTodaysNote() {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        return entry.getNote();
    }

    /**
     * With no current entry the save does nothing and reports nothing back to the caller.
     */
    public void saveTodaysNote(String note) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        if(entry != null) {
            realm.beginTransaction();
            entry.setNote(note);
            realm.insertOrUpdate(entry);
            realm.commitTransaction();
        }
    }

}
