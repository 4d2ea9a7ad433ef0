/*
 * The in-memory store behind the Realm stand-in (see stubs/io/realm/Realm.java): one per realm
 * file, kept for the life of the process. Tables hold the stored objects themselves, in insertion
 * order; fields are read and written by reflection.
 */
package io.realm;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> held = Collections.newSetFromMap(new IdentityHashMap<>());
    private long schemaVersion;
    private boolean inTransaction;

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store == null) {
            store = new RealmStore();
            store.schemaVersion = configuration.schemaVersion;
            STORES.put(configuration.path, store);
            if (configuration.initialData != null) {
                store.beginTransaction();
                configuration.initialData.execute(new Realm(store));
                store.endTransaction();
            }
        } else if (configuration.schemaVersion > store.schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("Migration is required to go from schema version "
                        + store.schemaVersion + " to " + configuration.schemaVersion);
            }
            store.beginTransaction();
            configuration.migration.migrate(new DynamicRealm(store), store.schemaVersion, configuration.schemaVersion);
            store.schemaVersion = configuration.schemaVersion;
            store.endTransaction();
        }
        return store;
    }

    synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    /**
     * Ends the transaction and brings the stored objects' backlinks up to date, as Realm's live
     * backlinks are.
     */
    synchronized void endTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction");
        }
        // Changes are made on the objects at once, so ending a transaction undoes nothing. Realm's
        // cancelTransaction discards the transaction's changes, while here cancel ends the
        // transaction the same way commit does.
        inTransaction = false;
        for (Object object : new ArrayList<>(held)) {
            fillBacklinks(object);
        }
    }

    /**
     * Only insert and delete check for a transaction here. Setters on a stored object work outside
     * a transaction, whereas Realm throws IllegalStateException.
     */
    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }

    synchronized List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    synchronized Class<?> classNamed(String className) {
        for (Class<?> clazz : tables.keySet()) {
            if (clazz.getSimpleName().equals(className)) {
                return clazz;
            }
        }
        // Only classes that already have a table in this store are found. Realm's schema holds
        // every model class from the start.
        throw new IllegalArgumentException("Class '" + className + "' doesn't exist");
    }

    synchronized void dropTable(Class<?> clazz) {
        for (Object object : tables.remove(clazz)) {
            held.remove(object);
        }
    }

    synchronized void insert(Object object, boolean update) {
        checkInTransaction();
        put(object, update, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    /**
     * Stores the object, or copies it onto the stored object of the same primary key, then stores
     * what it links to. Returns the stored object, which links are pointed at.
     */
    private Object put(Object object, boolean update, Set<Object> seen) {
        Object stored = object;
        if (!held.contains(object)) {
            List<Object> table = table(object.getClass());
            Field primaryKey = primaryKey(object.getClass());
            Object existing = null;
            if (primaryKey != null) {
                Object key = read(object, primaryKey);
                for (Object candidate : table) {
                    if (key != null && key.equals(read(candidate, primaryKey))) {
                        existing = candidate;
                        break;
                    }
                }
            }
            if (existing != null) {
                if (!update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + read(object, primaryKey));
                }
                for (Field field : fields(object.getClass()).values()) {
                    if (field.getAnnotation(LinkingObjects.class) == null) {
                        write(existing, field, read(object, field));
                    }
                }
                stored = existing;
            } else {
                // The object passed in becomes the stored one, so later setters on it change the
                // store. Realm's insert stores a copy and leaves the passed object unmanaged.
                table.add(object);
                held.add(object);
                ((RealmObject) object).store = this;
            }
        }
        if (!seen.add(stored)) {
            return stored;
        }
        for (Field field : fields(stored.getClass()).values()) {
            Object value = read(stored, field);
            if (value instanceof RealmObject) {
                write(stored, field, put(value, true, seen));
            } else if (value instanceof RealmList) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, put(list.get(i), true, seen));
                }
            }
        }
        return stored;
    }

    /**
     * Removes a stored object, takes it out of every RealmList and clears the links to it.
     */
    synchronized void delete(Object object) {
        if (!held.contains(object)) {
            return;
        }
        checkInTransaction();
        List<Object> table = table(object.getClass());
        table.removeIf(candidate -> candidate == object);
        held.remove(object);
        ((RealmObject) object).store = null;
        for (Object other : held) {
            for (Field field : fields(other.getClass()).values()) {
                Object value = read(other, field);
                if (value == object) {
                    write(other, field, null);
                } else if (value instanceof RealmList) {
                    ((List<?>) value).removeIf(element -> element == object);
                }
            }
        }
    }

    /**
     * Fills the @LinkingObjects fields of a stored object.
     */
    private void fillBacklinks(Object object) {
        for (Field field : fields(object.getClass()).values()) {
            LinkingObjects linkingObjects = field.getAnnotation(LinkingObjects.class);
            if (linkingObjects == null) {
                continue;
            }
            Class<?> source = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            Field link = field(source, linkingObjects.value());
            List<Object> linked = new ArrayList<>();
            for (Object candidate : table(source)) {
                if (read(candidate, link) == object) {
                    linked.add(candidate);
                }
            }
            write(object, field, new RealmResults<>(linked));
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * The model's own fields, from the model class up to RealmObject.
     */
    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !fields.containsKey(field.getName())) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }
        return field;
    }

    /**
     * Checks a field path ("entry.id" goes one link deep) against the class.
     */
    static void checkPath(Class<?> clazz, String path) {
        for (String name : path.split("\\.")) {
            clazz = field(clazz, name).getType();
        }
    }

    /**
     * The value at a field path, or null where a link on the way is null.
     */
    static Object value(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = read(object, field(object.getClass(), name));
        }
        return object;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> Comparator<E> comparator(String path, Sort sortOrder) {
        Comparator<E> ascending = Comparator.comparing(
                object -> (Comparable) value(object, path), Comparator.nullsFirst(Comparator.naturalOrder()));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
