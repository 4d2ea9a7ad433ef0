/*
 * Stand-in for Realm's migration hook (see stubs/io/realm/Realm.java): run when a store is opened
 * with a configuration of a higher schema version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
