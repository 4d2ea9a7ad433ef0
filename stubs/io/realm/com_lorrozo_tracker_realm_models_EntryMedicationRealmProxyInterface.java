/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for EntryMedication: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Medication;

public interface com_lorrozo_tracker_realm_models_EntryMedicationRealmProxyInterface {
    Entry realmGet$entry();
    void realmSet$entry(Entry entry);
    Medication realmGet$medication();
    void realmSet$medication(Medication medication);
    Boolean realmGet$took();
    void realmSet$took(Boolean took);
    Double realmGet$dosetook();
    void realmSet$dosetook(Double dosetook);
}
