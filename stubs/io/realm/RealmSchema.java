/*
 * Stand-in for Realm's schema of a store, as a migration uses it (see stubs/io/realm/Realm.java).
 * Classes are named by their simple names; an unknown one throws IllegalArgumentException.
 */
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(store, store.classNamed(className));
    }

    /**
     * Drops the class and every object of it.
     */
    public void remove(String className) {
        store.dropTable(store.classNamed(className));
    }
}
