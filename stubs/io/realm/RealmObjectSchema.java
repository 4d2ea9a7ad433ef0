/*
 * Stand-in for the schema of one class in a store, as a migration uses it (see
 * stubs/io/realm/Realm.java).
 */
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {
    private final RealmStore store;
    private final Class<?> clazz;

    RealmObjectSchema(RealmStore store, Class<?> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /**
     * Clears the field on every stored object of the class: the value is gone, as it is when
     * Realm drops the column. An unknown field throws IllegalArgumentException.
     */
    public RealmObjectSchema removeField(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        for (Object object : store.table(clazz)) {
            RealmStore.write(object, field, null);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object object : store.table(clazz)) {
            function.apply(new DynamicRealmObject(object));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
