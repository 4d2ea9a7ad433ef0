/*
 * Stand-in for Realm's list field type (see stubs/io/realm/Realm.java): a plain list whose
 * elements are stored with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
