/*
 * Persists one record per day, looked up by a date that is first passed through
 * DateUtil.cleanDate, and holds that day's medication, question and timestamped-note child lists.
 * Every static lookup cleans its incoming dates the same way before querying, so two inputs that
 * cleanDate maps to the same value find the same row. getEntryForDateOrInsertNew inserts a row
 * only when no row has that cleaned date. Range queries are half-open, and
 * getActiveEntriesForDateRange works from the EntryQuestion side to find entries that have
 * answers. toArray and fromArray carry the id and date to and from CSV rows, while the
 * realmGet$/realmSet$ pairs are the field accessors Realm's proxy interface requires.
 */
package com.lorrozo.tracker.realm.models;

import com.lorrozo.tracker.util.DateUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lorrozo_tracker_realm_models_EntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Entry data model object
 */
public class Entry extends RealmObject implements com_lorrozo_tracker_realm_models_EntryRealmProxyInterface {
    /**
     * Primary key; the constructor fills it with a random UUID string, and fromArray overwrites it
     * with the id read from a CSV row.
     */
    @PrimaryKey
    public String id;
    public Double hrs;
    public Boolean goodDay;
    public Boolean mdDay;
    public Boolean schedMdDay;
    public Double mdDoseTook;
    public Date date;
    public String note;
    public String familyNote;
    /**
     * The constructor starts each child list as an empty RealmList, so a freshly built Entry has
     * empty lists rather than null.
     */
    public RealmList<EntryMedication> entryMedications;
    public RealmList<EntryQuestion> entryQuestions;
    public RealmList<TimestampedNote> timestampedNotes;

    public static final String CSV_FILENAME = "entry.csv";
    public static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Twelve column titles for entry.csv. fromArray checks for exactly this many fields, while
     * toArray emits only the first two values (id and date).
     */
    public static final String[] CSV_HEADING = new String[] {"ID", "DATE (YYYY-MM-DD)", "IRRITABILITY", "ANXIETY", "DEPRESSED", "ELEVATED", "SLEEP", "PSYCHOTIC SYMPTOMS", "NOTE", "THERAPY", "MENSTRUAL CYCLE", "WEIGHT"};

    public Entry() {
        // A Realm proxy gets its object context injected before any field is set by the lines
        // below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new Entry starts with a fresh random id and empty child lists, whether it is built
        // here, in fromArray or by Realm.
        this.realmSet$id(UUID.randomUUID().toString());
        this.realmSet$timestampedNotes(new RealmList<TimestampedNote>());
        this.realmSet$entryMedications(new RealmList<EntryMedication>());
        this.realmSet$entryQuestions(new RealmList<EntryQuestion>());
    }

    /**
     * Returns the entry for the given date (cleaned up) or inserts a new entry
     * for the given date if it does not already exist.
     */
    public static Entry getEntryForDateOrInsertNew(Realm realm, Date date) {
        // Sanitize the date
        Date dateToSave = DateUtil.cleanDate(date);
        // The lookup and the insert use the same cleaned date, so a second call for the same day
        // finds the row that the first call inserted.
        Entry entry = realm.where(Entry.class).equalTo("date", dateToSave).findFirst();
        if (entry == null) {
            entry = new Entry();
            entry.realmSet$date(dateToSave);

            // Runs its own write transaction, so calling this while the realm is already in a
            // write transaction makes beginTransaction throw.
            realm.beginTransaction();
            realm.insert(entry);
            realm.commitTransaction();
        }

        // On the insert path this is the unmanaged object that was passed to insert, not a managed
        // copy, so later changes to it are not written back; on the lookup path it is the managed
        // row.
        return entry;
    }

    /**
     * Returns the entry for the given date (cleaned up) or null if one does not exist
     */
    public static Entry getEntryForDate(Realm realm, Date date) {
        Date cleanedData = DateUtil.cleanDate(date);
        // Returns null when no row has the cleaned date.
        return realm.where(Entry.class).equalTo("date", cleanedData).findFirst();
    }

    /**
     * Returns all of the entries for the given date range (inclusive of
     * <code>startDate</code>, exclusive of <code>endDate</code>).
     */
    public static RealmResults<Entry> getEntriesForDateRange(Realm realm, Date startDate, Date endDate) {
        // Both bounds go through cleanDate, so an entry whose cleaned date equals the cleaned end
        // bound is left out; to include that day, pass the following day as endDate.
        Date startDateClean = DateUtil.cleanDate(startDate);
        Date endDateClean = DateUtil.cleanDate(endDate);
        return realm.where(Entry.class)
            .greaterThanOrEqualTo("date", startDateClean)
            .lessThan("date", endDateClean)
            .findAll();
    }

    /**
     * Returns the EntryMedication for the given <code>Medication</code> id
     * on this Entry, or <code>null</code> if one does not exist.
     */
    public EntryMedication getMedicationEntryForId(Realm realm, String id) {
        // Matches on the linked Medication's id and on this Entry's own id, and returns the first
        // row found or null.
        return realm.where(EntryMedication.class)
            .equalTo("medication.id", id)
            .equalTo("entry.id", this.realmGet$id())
            .findFirst();
    }

    /**
     * Returns a collection of all entries in the given date range which have
     * at least one EntryQuestion, without duplicates.
     */
    public static Collection<Entry> getActiveEntriesForDateRange(Realm realm, Date startDate, Date endDate) {
        // The same half-open range as getEntriesForDateRange, applied to the date of each answer's
        // linked Entry.
        Date startDateClean = DateUtil.cleanDate(startDate);
        Date endDateClean = DateUtil.cleanDate(endDate);

        // Get all of the EntryQuestions in the range
        List<EntryQuestion> entryQuestions = realm.where(EntryQuestion.class)
            .greaterThanOrEqualTo("entry.date", startDateClean)
            .lessThan("entry.date", endDateClean)
            .findAll();

        // Keyed by entry id, so an Entry with several answers in range appears once. For example,
        // five EntryQuestions spread over two entries give two values. The values come in HashMap
        // order, not date order.
        Map<String, Entry> entryMap = new HashMap<>();
        for (EntryQuestion entryQuestion : entryQuestions) {
            entryMap.put(entryQuestion.realmGet$entry().realmGet$id(), entryQuestion.realmGet$entry());
        }

        return entryMap.values();
    }

    /**
     * Row for entry.csv: the id and the date in yyyy-MM-dd form.
     */
    public String[] toArray() {
        String[] values = {
            realmGet$id(),
            niceDateFormat.format(realmGet$date())
        };
        return values;
    }

    public static Entry fromArray(String[] data) throws ParseException {
        Entry entry = new Entry();
        // A new Entry with its own UUID is built before this check and is dropped when the row is
        // null or does not have exactly 12 fields. Only fields 0 and 1 are read, and a date that
        // is not in yyyy-MM-dd form throws ParseException.
        if (data == null || data.length != 12) return null;
        entry.realmSet$id(data[0]);
        entry.realmSet$date(niceDateFormat.parse(data[1]));
        return entry;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public Double realmGet$hrs() {
        return hrs;
    }

    @Override
    public void realmSet$hrs(Double hrs) {
        this.hrs = hrs;
    }

    @Override
    public Boolean realmGet$goodDay() {
        return goodDay;
    }

    @Override
    public void realmSet$goodDay(Boolean goodDay) {
        this.goodDay = goodDay;
    }

    @Override
    public Boolean realmGet$mdDay() {
        return mdDay;
    }

    @Override
    public void realmSet$mdDay(Boolean mdDay) {
        this.mdDay = mdDay;
    }

    @Override
    public Boolean realmGet$schedMdDay() {
        return schedMdDay;
    }

    @Override
    public void realmSet$schedMdDay(Boolean schedMdDay) {
        this.schedMdDay = schedMdDay;
    }

    @Override
    public Double realmGet$mdDoseTook() {
        return mdDoseTook;
    }

    @Override
    public void realmSet$mdDoseTook(Double mdDoseTook) {
        this.mdDoseTook = mdDoseTook;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public String realmGet$familyNote() {
        return familyNote;
    }

    @Override
    public RealmList<TimestampedNote> realmGet$timestampedNotes() {
        return timestampedNotes;
    }

    @Override
    public void realmSet$timestampedNotes(RealmList<TimestampedNote> timestampedNotes) {
        this.timestampedNotes = timestampedNotes;
    }

    @Override
    public void realmSet$familyNote(String familyNote) {
        this.familyNote = familyNote;
    }

    @Override
    public RealmList<EntryMedication> realmGet$entryMedications() {
        return entryMedications;
    }

    @Override
    public void realmSet$entryMedications(RealmList<EntryMedication> entryMedications) {
        this.entryMedications = entryMedications;
    }

    @Override
    public RealmList<EntryQuestion> realmGet$entryQuestions() {
        return entryQuestions;
    }

    @Override
    public void realmSet$entryQuestions(RealmList<EntryQuestion> entryQuestions) {
        this.entryQuestions = entryQuestions;
    }

    public String getId() {
        return realmGet$id();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getNote() {
        return realmGet$note();
    }

    public void setNote(String note) {
        realmSet$note(note);
    }

    public RealmList<EntryQuestion> getEntryQuestions() {
        return realmGet$entryQuestions();
    }

    public RealmList<TimestampedNote> getTimestampedNotes() {
        return realmGet$timestampedNotes();
    }
}
