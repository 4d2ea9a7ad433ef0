/*
 * Stand-in for Realm's model marker (see stubs/io/realm/Realm.java).
 */
package io.realm;

public interface RealmModel {
}
