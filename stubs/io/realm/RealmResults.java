/*
 * Stand-in for Realm's query results (see stubs/io/realm/Realm.java): a snapshot list of the
 * stored objects.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<? extends E> elements) {
        super(elements);
    }

    /**
     * A new result of the same objects, sorted on the field; nulls come first when ascending.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(RealmStore.comparator(fieldName, sortOrder));
        return sorted;
    }
}
