/*
 * Stand-in for Realm's model base class (see stubs/io/realm/Realm.java). A stored object knows
 * its store, so that it can delete itself.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    /**
     * Deletes this object from its store and takes it out of every RealmList there. An object the
     * store doesn't hold is refused, as Realm refuses an unmanaged object.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("An object that isn't stored can't be deleted");
        }
        store.delete(this);
    }
}
