/*
 * Stand-in for Realm's model base class (see stubs/io/realm/Realm.java). A stored object knows
 * its store, so that it can delete itself.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    /**
     * Deletes this object from its store and takes it out of every RealmList there. An object the
     * store doesn't hold is left alone.
     */
    public final void deleteFromRealm() {
        if (store != null) {
            store.delete(this);
        }
    }
}
