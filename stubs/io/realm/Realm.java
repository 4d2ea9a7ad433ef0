/*
 * Stand-in for Realm (io.realm), the app's database, whose native library runs only on Android
 * devices. It keeps one in-memory store per realm file for the life of the process and holds the
 * stored objects themselves, so setters called on a queried object inside a transaction are
 * saved. Only the members the app calls are here.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {
    private static File defaultDirectory;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;

    Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Realm files live in the app's files directory.
     */
    public static synchronized void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    static synchronized File defaultDirectory() {
        if (defaultDirectory == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return defaultDirectory;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store of the default configuration: a new store gets the initial data, an older
     * one is migrated first.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(RealmStore.open(defaultConfiguration));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.endTransaction();
    }

    public void cancelTransaction() {
        store.endTransaction();
    }

    /**
     * Stores the object with the objects it links to; a primary key already stored throws
     * IllegalArgumentException.
     */
    public void insert(RealmModel object) {
        store.insert(object, false);
    }

    /**
     * Stores the object with the objects it links to, updating the stored object of the same
     * primary key.
     */
    public void insertOrUpdate(RealmModel object) {
        store.insert(object, true);
    }

    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
