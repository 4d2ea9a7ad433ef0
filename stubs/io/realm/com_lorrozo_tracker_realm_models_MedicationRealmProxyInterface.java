/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for Medication: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

import com.lorrozo.tracker.realm.models.EntryMedication;
import java.util.Date;

public interface com_lorrozo_tracker_realm_models_MedicationRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$name();
    void realmSet$name(String name);
    Double realmGet$dose();
    void realmSet$dose(Double dose);
    String realmGet$units();
    void realmSet$units(String units);
    Integer realmGet$amPm();
    void realmSet$amPm(Integer amPm);
    Boolean realmGet$visible();
    void realmSet$visible(Boolean visible);
    Integer realmGet$frequency();
    void realmSet$frequency(Integer frequency);
    Integer realmGet$sortOrder();
    void realmSet$sortOrder(Integer sortOrder);
    Date realmGet$editable_until();
    void realmSet$editable_until(Date editable_until);
    RealmResults<EntryMedication> realmGet$entryMedications();
}
