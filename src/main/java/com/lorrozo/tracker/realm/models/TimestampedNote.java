/*
 * Stores a timestamped note linked to an Entry in Realm, and converts notes to and from
 * four-column CSV rows. toArray and fromArray use the column order of CSV_HEADING: id, note text,
 * date in dbDateFormat, and entry id. A row written by one can be read back by the other, and the
 * entry is resolved by id in the realm passed to fromArray. getTimestampedNotesForEntries finds
 * every note whose linked entry belongs to a given set of entries.
 */
package com.lorrozo.tracker.realm.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TimestampedNote extends RealmObject {

    public static final String CSV_FILENAME = "timestamped_note.csv";
    public static final String[] CSV_HEADING = new String[]{"ID", "NOTE", "DATE", "ENTRY"};

    /**
     * appDateFormat renders only hour, minute and AM/PM for display. dbDateFormat is the
     * to-the-second form, without a zone, that CSV rows are written and parsed with.
     */
    public static final SimpleDateFormat appDateFormat = new SimpleDateFormat("h:mm a");
    public static final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @PrimaryKey
    public String id;
    public String note;
    public Date date;
    public Entry entry;

    /**
     * Each new note gets a random UUID string as its primary key, and fromArray replaces it with
     * the id from the row.
     */
    public TimestampedNote() {
        super();
        this.id = UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public String getFormattedTime() throws ParseException {
        return appDateFormat.format(getDate());
    }

    /**
     * Null entries in the collection are skipped. If the collection is empty, the id array is
     * empty.
     */
    public static List<TimestampedNote> getTimestampedNotesForEntries(Realm realm, Collection<Entry> entries) {
        List<String> stringIds = new ArrayList<>();
        for (Entry e : entries) {
            if (e != null) {
                stringIds.add(String.valueOf(e.getId()));
            }
        }

        String[] strIds = stringIds.toArray(new String[stringIds.size()]);

        return realm.where(TimestampedNote.class).in("entry.id", strIds).findAll();
    }

    public String[] toArray() {
        // The column order must match CSV_HEADING and fromArray. Formatting the date with
        // dbDateFormat lets fromArray parse it back.
        return new String[] {getId(), getNote(), dbDateFormat.format(getDate()), getEntry().getId()};
    }

    public static TimestampedNote fromArray(Realm realm, String[] arr) throws ParseException {
        TimestampedNote thought = new TimestampedNote();
        // A null row, or a row whose length differs from the four headings, yields null instead of
        // a partly filled note.
        if (arr == null || arr.length != CSV_HEADING.length) {
            return null;
        }
        thought.setId(arr[0]);
        thought.setNote(arr[1]);
        thought.setDate(dbDateFormat.parse(arr[2]));
        // Links the note to the stored Entry whose id equals the fourth column. If no Entry
        // matches, findFirst returns null and the note has no entry.
        thought.setEntry(realm.where(Entry.class).equalTo("id", arr[3]).findFirst());

        return thought;
    }
}
