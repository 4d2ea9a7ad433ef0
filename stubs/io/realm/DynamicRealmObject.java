/*
 * Stand-in for Realm's untyped object, as a migration's transform sees it (see
 * stubs/io/realm/Realm.java). It reads and writes the stored object's own fields.
 */
package io.realm;

public class DynamicRealmObject {
    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    public String getString(String fieldName) {
        return (String) RealmStore.read(object, RealmStore.field(object.getClass(), fieldName));
    }

    public void setString(String fieldName, String value) {
        RealmStore.write(object, RealmStore.field(object.getClass(), fieldName), value);
    }
}
