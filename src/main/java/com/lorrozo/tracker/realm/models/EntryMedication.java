/*
 * Joins one Entry to one Medication, recording whether a dose was taken and how much.
 * getMedicationsForEntries fetches these join rows for many entries in a single query, and
 * getChartDoseTook formats the dose for display. toArray and fromArray write and read four-column
 * rows in CSV_HEADING order, and fromArray resolves the entry and medication ids back to stored
 * objects.
 */
package com.lorrozo.tracker.realm.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_lorrozo_tracker_realm_models_EntryMedicationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * EntryMedication data model object
 */
public class EntryMedication extends RealmObject
        implements com_lorrozo_tracker_realm_models_EntryMedicationRealmProxyInterface {
    /**
     * These are plain object links; fromArray leaves either one null when its id matches no stored
     * row.
     */
    public Entry entry;
    public Medication medication;

    public Boolean took;
    public Double dosetook;

    public static final String CSV_FILENAME = "entry_medication.csv";
    public static final String[] CSV_HEADING = new String[] {"ENTRY", "MEDICATION", "TOOK", "DOSETOOK"};
    
    public EntryMedication() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Searches for all EntryMedication rows that match this list of Entry rows
     */
    public static List<EntryMedication> getMedicationsForEntries(Realm realm, Collection<Entry> entries) {
        // Null entries are skipped, and a null id becomes the text "null" through String.valueOf.
        // All ids go into one in() query rather than one query per entry.
        List<String> entryIds = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry == null) continue;
            entryIds.add(String.valueOf(entry.realmGet$id()));
        }
        String[] entryIdsArr = entryIds.toArray(new String[entryIds.size()]);
        return realm.where(EntryMedication.class).in("entry.id", entryIdsArr).findAll();
    }

    /**
     * Empty text when there is no dose. Whole numbers drop the decimal part, so 2.0 shows as "2"
     * while 2.5 shows as "2.5".
     */
    public String getChartDoseTook() {
        if (this.realmGet$dosetook() == null) {
            return "";
        } else if (this.realmGet$dosetook() % 1 == 0.0) {
            // Truncate the zero off of the display
            return Integer.toString(this.realmGet$dosetook().intValue());
        } else {
            return Double.toString(this.realmGet$dosetook());
        }
    }
    
    public String[] toArray() {
        // Both links must be set, because their ids are read directly. Null took or dosetook
        // values are written as empty strings.
        String[] values = {
            this.realmGet$entry().realmGet$id(),
            this.realmGet$medication().realmGet$id(),
            (this.realmGet$took() == null ? "" : Boolean.toString(this.realmGet$took())),
            (this.realmGet$dosetook() == null ? "" : Double.toString(this.realmGet$dosetook()))
        };
        return values;
    }
    
    public static EntryMedication fromArray(Realm realm, String[] data) {
        EntryMedication em = new EntryMedication();
        // Only rows of exactly 4 fields, as toArray writes them, are accepted.
        if (data == null || data.length != 4) return null;
        // An id with no matching row leaves that link null.
        Entry entry = realm.where(Entry.class).equalTo("id", data[0]).findFirst();
        em.realmSet$entry(entry);
        Medication m = realm.where(Medication.class).equalTo("id", data[1]).findFirst();
        em.realmSet$medication(m);
        // Empty text becomes null. Otherwise only "true", in any letter case, gives true, and any
        // other text gives false. A non-numeric dose makes parseDouble throw
        // NumberFormatException.
        em.realmSet$took("".equals(data[2]) ? null : Boolean.valueOf(Boolean.parseBoolean(data[2])));
        em.realmSet$dosetook("".equals(data[3]) ? null : Double.valueOf(Double.parseDouble(data[3])));
        return em;
    }
    
    @Override
    public Entry realmGet$entry() {
        return entry;
    }
    @Override
    public void realmSet$entry(Entry entry) {
        this.entry = entry;
    }
    
    @Override
    public Medication realmGet$medication() {
        return medication;
    }
    @Override
    public void realmSet$medication(Medication medication) {
        this.medication = medication;
    }

    @Override
    public Boolean realmGet$took() {
        return took;
    }
    @Override
    public void realmSet$took(Boolean took) {
        this.took = took;
    }

    @Override
    public Double realmGet$dosetook() {
        return dosetook;
    }
    @Override
    public void realmSet$dosetook(Double dosetook) {
        this.dosetook = dosetook;
    }
}
