/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for Entry: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import java.util.Date;

public interface com_lorrozo_tracker_realm_models_EntryRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
    Double realmGet$hrs();
    void realmSet$hrs(Double hrs);
    Boolean realmGet$goodDay();
    void realmSet$goodDay(Boolean goodDay);
    Boolean realmGet$mdDay();
    void realmSet$mdDay(Boolean mdDay);
    Boolean realmGet$schedMdDay();
    void realmSet$schedMdDay(Boolean schedMdDay);
    Double realmGet$mdDoseTook();
    void realmSet$mdDoseTook(Double mdDoseTook);
    Date realmGet$date();
    void realmSet$date(Date date);
    String realmGet$note();
    void realmSet$note(String note);
    String realmGet$familyNote();
    RealmList<TimestampedNote> realmGet$timestampedNotes();
    void realmSet$timestampedNotes(RealmList<TimestampedNote> timestampedNotes);
    void realmSet$familyNote(String familyNote);
    RealmList<EntryMedication> realmGet$entryMedications();
    void realmSet$entryMedications(RealmList<EntryMedication> entryMedications);
    RealmList<EntryQuestion> realmGet$entryQuestions();
    void realmSet$entryQuestions(RealmList<EntryQuestion> entryQuestions);
}
