/*
 * Describes one medication, identified by a UUID and matchable by name, time-of-day code and
 * frequency code, with a backlink to every EntryMedication that points at it. The static queries
 * return visible medications in ascending sortOrder, optionally with chosen hidden ones added, and
 * getLabel and getReportLabel pass the fields to StringUtil to build text. The integer amPm and
 * frequency columns are converted to TimeOfDay and Frequency through their fromDbVal methods.
 * toArray and fromArray carry all nine CSV columns, with editable_until in a timestamp format that
 * includes a zone offset. deleteEntryMedications depends on the backlink list, which Realm fills
 * only for stored objects.
 */
package com.lorrozo.tracker.realm.models;

import android.content.Context;

import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.util.StringUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lorrozo_tracker_realm_models_MedicationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Medication data model object
 */
public class Medication extends RealmObject
        implements com_lorrozo_tracker_realm_models_MedicationRealmProxyInterface {
    /**
     * Primary key; the constructor assigns a random UUID string, and fromArray replaces it with
     * the id from the CSV row.
     */
    @PrimaryKey
    public String id;
    public String name;
    public Double dose;
    public String units;
    /**
     * Stored as integer codes. getTimeOfDay and getFrequency convert them, and getMedication
     * matches them against each enum's dbVal.
     */
    public Integer amPm;
    public Boolean visible;
    public Integer frequency;
    public Integer sortOrder;
    public Date editable_until;
    /**
     * Backlinks to every EntryMedication whose medication field points here. Realm computes them
     * for managed objects, so they are not a column written by toArray.
     */
    @LinkingObjects("medication")
    private RealmResults<EntryMedication> entryMedications;

    public static final String CSV_FILENAME = "medication.csv";
    /**
     * Date and time with a zone offset, used only for the editable_until column.
     */
    public static final SimpleDateFormat niceDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    public static final String[] CSV_HEADING = new String[] {"ID", "NAME", "DOSE", "UNITS", "AMPM", "VISIBLE", "FREQUENCY", "SORTORDER", "EDITABLEUNTIL"};

    public Medication() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // New medications are visible by default. The backlink field starts null, because Realm
        // supplies it only once the object is managed.
        this.realmSet$id(UUID.randomUUID().toString());
        this.realmSet$visible(true);
        this.realmSet$entryMedications(null);
    }

    /**
     * Renders the label for this Medication
     */
    public String getLabel(Context context) {
        // Passes null as the last argument to getMedicationLabel.
        return new StringUtil(context)
            .getMedicationLabel(
                    this.realmGet$name(),
                    this.realmGet$dose(),
                    this.realmGet$units(),
                    this.getTimeOfDay(),
                    this.getFrequency(),
                    null);
    }

    /**
     * Renders the report label for this Medication
     */
    public String getReportLabel(Context context) {
        // Unlike getLabel, this leaves out the dose.
        return new StringUtil(context)
            .getMedicationReportLabel(context,
                    this.realmGet$name(),
                    this.realmGet$units(),
                    this.getTimeOfDay(),
                    this.getFrequency());
    }

    public static Medication getMedication(Realm realm, TimeOfDay time, Frequency freq, String name) {
        // Exact match on all three fields. time and freq must not be null, because dbVal is called
        // on them. Returns the first match or null.
        return realm.where(Medication.class)
                .equalTo("amPm", time.dbVal())
                .equalTo("frequency", freq.dbVal())
                .equalTo("name", name)
                .findFirst();
    }

    public static List<Medication> getAvailableMedications(Realm realm) {
        // Hidden medications are excluded, and the results are sorted ascending by sortOrder.
        return realm.where(Medication.class)
                .equalTo("visible", true)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    /**
     * Get available medications, but also include some Medication ids even if
     * they're no longer "visible".
     */
    public static List<Medication> getAvailableMedicationsPlusExtras(Realm realm, Set<String> extraIds) {
        // extraIds must not be null. String.valueOf turns a null id into the text "null".
        List<String> extraIdsList = new ArrayList<>();
        for (String id : extraIds) {
            extraIdsList.add(String.valueOf(id));
        }
        String[] extraIdsArr = extraIdsList.toArray(new String[extraIdsList.size()]);
        // Visible OR id among the extras, so a hidden medication whose id is passed in still
        // appears. Both kinds are sorted together by sortOrder.
        return realm.where(Medication.class)
                .equalTo("visible", true)
                .or()
                .in("id", extraIdsArr)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public TimeOfDay getTimeOfDay() {
        return TimeOfDay.fromDbVal(this.realmGet$amPm());
    }
    
    public Frequency getFrequency() {
        return Frequency.fromDbVal(this.realmGet$frequency());
    }

    /**
     * Deletes all EntryMedication rows using this Medication.
     */
    public void deleteEntryMedications() {
        // Works only on a managed Medication inside a write transaction. The backlink list is null
        // on an object built with the constructor, and deleteFromRealm requires an open
        // transaction.
        for (EntryMedication entryMedication : this.realmGet$entryMedications()) {
            entryMedication.deleteFromRealm();
        }
    }

    public String[] toArray() {
        // Columns follow CSV_HEADING. Null numbers, flags and dates become empty strings, while
        // name and units are written as they are.
        String[] values = new String[] {
            this.realmGet$id(),
            this.realmGet$name(),
            (this.realmGet$dose() == null ? "" : Double.toString(this.realmGet$dose())),
            this.realmGet$units(),
            (this.realmGet$amPm() == null ? "" : Integer.toString(this.realmGet$amPm())),
            (this.realmGet$visible() == null ? "" : Boolean.toString(this.realmGet$visible())),
            (this.realmGet$frequency() == null ? "" : Integer.toString(this.realmGet$frequency())),
            (this.realmGet$sortOrder() == null ? "" : Integer.toString(this.realmGet$sortOrder())),
            (this.realmGet$editable_until() == null ? "" : niceDateFormat.format(this.realmGet$editable_until()))
        };
        return values;
    }

    public static Medication fromArray(String[] data) throws ParseException {
        Medication m = new Medication();
        // Returns null unless the row has exactly 9 fields. Empty numeric or flag columns become
        // null, name and units are kept as written even when empty, and a malformed number throws
        // NumberFormatException.
        if (data == null || data.length != 9) return null;
        m.realmSet$id(data[0]);
        m.realmSet$name(data[1]);
        m.realmSet$dose("".equals(data[2]) ? null : Double.valueOf(Double.parseDouble(data[2])));
        m.realmSet$units(data[3]);
        m.realmSet$amPm("".equals(data[4]) ? null : Integer.valueOf(Integer.parseInt(data[4])));
        m.realmSet$visible("".equals(data[5]) ? null : Boolean.valueOf(Boolean.parseBoolean(data[5])));
        m.realmSet$frequency("".equals(data[6]) ? null : Integer.valueOf(Integer.parseInt(data[6])));
        m.realmSet$sortOrder("".equals(data[7]) ? null : Integer.valueOf(Integer.parseInt(data[7])));
        // The editable-until column must be empty or parse with niceDateFormat, or a
        // ParseException is thrown.
        m.realmSet$editable_until("".equals(data[8]) ? null : niceDateFormat.parse(data[8]));
        return m;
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
    public String realmGet$name() {
        return name;
    }
    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public Double realmGet$dose() {
        return dose;
    }
    @Override
    public void realmSet$dose(Double dose) {
        this.dose = dose;
    }

    @Override
    public String realmGet$units() {
        return units;
    }
    @Override
    public void realmSet$units(String units) {
        this.units = units;
    }

    @Override
    public Integer realmGet$amPm() {
        return amPm;
    }
    @Override
    public void realmSet$amPm(Integer amPm) {
        this.amPm = amPm;
    }

    @Override
    public Boolean realmGet$visible() {
        return visible;
    }
    @Override
    public void realmSet$visible(Boolean visible) {
        this.visible = visible;
    }

    @Override
    public Integer realmGet$frequency() {
        return frequency;
    }
    @Override
    public void realmSet$frequency(Integer frequency) {
        this.frequency = frequency;
    }

    @Override
    public Integer realmGet$sortOrder() {
        return sortOrder;
    }
    @Override
    public void realmSet$sortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public Date realmGet$editable_until() {
        return editable_until;
    }
    @Override
    public void realmSet$editable_until(Date editable_until) {
        this.editable_until = editable_until;
    }

    @Override
    public RealmResults<EntryMedication> realmGet$entryMedications() {
        return entryMedications;
    }
    /**
     * Used by the constructor to start the backlink field as null.
     */
    public void realmSet$entryMedications(RealmResults<EntryMedication> entryMedications) {
        this.entryMedications = entryMedications;
    }

    public String getName() {
        return realmGet$name();
    }

    public Double getDose() {
        return realmGet$dose();
    }

    public String getUnits() {
        return realmGet$units();
    }

    public Integer getAmPm() {
        return realmGet$amPm();
    }

    public Boolean getVisible() {
        return realmGet$visible();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setDose(Double dose) {
        realmSet$dose(dose);
    }

    public void setUnits(String units) {
        realmSet$units(units);
    }

    public void setAmPm(Integer amPm) {
        realmSet$amPm(amPm);
    }

    public void setFrequency(Integer frequency) {
        realmSet$frequency(frequency);
    }

    public void setSortOrder(Integer sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public void setEditable_until(Date editable_until) {
        realmSet$editable_until(editable_until);
    }

    public void setVisible(Boolean visible) {
        realmSet$visible(visible);
    }
}
