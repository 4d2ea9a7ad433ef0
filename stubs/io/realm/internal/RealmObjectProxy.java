/*
 * Stand-in for Realm's generated-proxy marker (see stubs/io/realm/Realm.java). The stand-in makes
 * no proxies, so no model is ever one.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
