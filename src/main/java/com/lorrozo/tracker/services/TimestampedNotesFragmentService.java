/*
 * Reads and writes the timestamped notes attached to the journal entry that
 * JournalFragmentService.getCurrentEntry returns. It also reports whether patronage is active and
 * whether the day after that entry is not yet in the future. Every method looks the current entry
 * up afresh instead of keeping it, so each call acts on whichever entry is current at that moment.
 * Each write runs in its own Realm transaction.
 */
package com.lorrozo.tracker.services;

import android.content.Context;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.lorrozo.tracker.util.DateUtil;
import com.lorrozo.tracker.util.PreferencesUtil;

import io.realm.Realm;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimestampedNotesFragmentService {
    Realm realm;
    Context context;
    /**
     * Static, so all instances share one Calendar, and each constructor call replaces it with a
     * fresh one.
     */
    private static Calendar cal;
    public TimestampedNotesFragmentService(Realm realm, Context context) {
        this.realm = realm;
        this.context = context;
        cal = Calendar.getInstance();

    }

    public boolean isPatron() {
        return PreferencesUtil.isPatronageActive(context);
    }

    /**
     * Moves the current entry's date forward one day and returns true when DateUtil.isFuture says
     * that next day is not in the future.
     */
    public boolean futureDatesAvailable() throws ParseException {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        cal.setTime(entry.getDate());
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return !DateUtil.isFuture(cal.getTime());
    }

    /**
     * The note is linked both ways, pointing at the entry and appended to the entry's list, inside
     * one transaction so both links commit together.
     */
    public void saveTimestampedNote(String note, Date date) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        realm.beginTransaction();
        TimestampedNote timestampedNote = new TimestampedNote();
        timestampedNote.setEntry(entry);
        timestampedNote.setNote(note);
        timestampedNote.setDate(date);
        entry.getTimestampedNotes().add(timestampedNote);
        realm.insertOrUpdate(timestampedNote);
        realm.commitTransaction();
    }

    public List<TimestampedNote> getTodaysNotes() {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        return entry.getTimestampedNotes();
    }

    /**
     * Looks the note up by its "id" field; an id that matches nothing leaves the data untouched
     * and opens no transaction.
     */
    public void updateTimestampedNote(String note, String id) {
        TimestampedNote timestampedNote = realm.where(TimestampedNote.class).equalTo("id", id).findFirst();
        if(timestampedNote != null) {
            realm.beginTransaction();
            timestampedNote.setNote(note);
            realm.insertOrUpdate(timestampedNote);
            realm.commitTransaction();
        }
    }
}
