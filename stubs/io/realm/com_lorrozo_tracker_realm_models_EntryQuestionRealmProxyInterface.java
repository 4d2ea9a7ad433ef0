/*
 * Stand-in for the proxy interface that Realm's annotation processor generates for EntryQuestion: the
 * realmGet$/realmSet$ accessors that the model implements.
 */
package io.realm;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Question;

public interface com_lorrozo_tracker_realm_models_EntryQuestionRealmProxyInterface {
    Entry realmGet$entry();
    void realmSet$entry(Entry entry);
    Question realmGet$question();
    void realmSet$question(Question question);
    Double realmGet$value();
    void realmSet$value(Double value);
}
