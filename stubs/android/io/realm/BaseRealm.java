// Stand-in for Realm (io.realm) written for a JVM: the in-memory store behind Realm, RealmObject,
// RealmList and RealmResults. Each Realm file name has one store for the life of the process: a
// table (a list) of stored objects per model class. A stored object is a copy of the model made by
// copyToRealm or createObject; its own getters and setters read and write it directly, as the
// generated accessors would read and write its row. Fields are found by reflection: every
// non-static field of the model that is not @Ignore is stored.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

abstract class BaseRealm {

    /**
     * The data of one Realm file: the stored objects per class, whether a write transaction is
     * open, and the change listeners per owner (a RealmResults or a stored object).
     */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
        final Map<Object, List<RealmChangeListener>> listeners = new IdentityHashMap<Object, List<RealmChangeListener>>();
        boolean inTransaction;
    }

    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();

    final RealmConfiguration configuration;
    boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getPath() {
        return configuration.path;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * Called only by the generated proxies, which address native rows; the stand-in has none.
     */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no native rows.");
    }

    Store store() {
        synchronized (STORES) {
            Store store = STORES.get(configuration.realmFileName);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.realmFileName, store);
            }
            return store;
        }
    }

    /**
     * Drops the whole store of the configuration's file; its objects are no longer valid.
     */
    static void deleteStore(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.remove(configuration.realmFileName);
        }
        if (store != null) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject object : table) {
                    object.realm = null;
                }
            }
        }
    }

    List<RealmObject> table(Class<?> clazz) {
        Store store = store();
        List<RealmObject> table = store.tables.get(clazz);
        if (table == null) {
            table = new ArrayList<RealmObject>();
            store.tables.put(clazz, table);
        }
        return table;
    }

    boolean isStoredHere(RealmObject object) {
        return object.realm != null && object.realm.configuration.realmFileName.equals(configuration.realmFileName);
    }

    /**
     * Stores a copy of the object and of the objects and lists it holds, and returns the stored
     * copy. An object already stored here is returned as it is. For a class with a @PrimaryKey, an
     * object whose key is already stored replaces that stored object's fields when update is set,
     * and is refused otherwise. copies maps each object copied so far to its stored copy, so an
     * object reached twice is stored once.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> copies) {
        if (isStoredHere(object)) {
            return object;
        }
        RealmObject copied = copies.get(object);
        if (copied != null) {
            return (E) copied;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        RealmObject stored = null;
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey != null) {
            Object key = read(primaryKey, object);
            for (RealmObject candidate : table(clazz)) {
                if (key == null ? read(primaryKey, candidate) == null : key.equals(read(primaryKey, candidate))) {
                    stored = candidate;
                    break;
                }
            }
            if (stored != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (stored == null) {
            stored = newStoredObject(clazz);
        }
        copies.put(object, stored);
        for (Field field : persistedFields(clazz)) {
            Object value = read(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                List<RealmObject> items = new ArrayList<RealmObject>();
                if (value != null) {
                    items.addAll((RealmList<RealmObject>) value);
                }
                Object current = read(field, stored);
                RealmList<RealmObject> list;
                if (current instanceof RealmList && ((RealmList<RealmObject>) current).realm != null) {
                    list = (RealmList<RealmObject>) current;
                    list.clear();
                } else {
                    list = managedList();
                    write(field, stored, list);
                }
                for (RealmObject item : items) {
                    list.add(copy(item, update, copies));
                }
            } else if (value instanceof RealmObject) {
                write(field, stored, copy((RealmObject) value, update, copies));
            } else {
                write(field, stored, value);
            }
        }
        return (E) stored;
    }

    /**
     * A new object of the class, made with its no-argument constructor and added to its table.
     */
    <E extends RealmObject> E newStoredObject(Class<E> clazz) {
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName() + " without a no-argument constructor", e);
        }
        object.realm = this;
        table(clazz).add(object);
        return object;
    }

    <E extends RealmObject> RealmList<E> managedList() {
        RealmList<E> list = new RealmList<E>();
        list.realm = this;
        return list;
    }

    /**
     * Deletes the objects from their tables and, as Realm does, removes every link to them: object
     * fields that point at one become null and lists drop it.
     */
    void delete(Collection<? extends RealmObject> objects) {
        Set<RealmObject> deleted = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (RealmObject object : objects) {
            if (isStoredHere(object)) {
                deleted.add(object);
            }
        }
        if (deleted.isEmpty()) {
            return;
        }
        Store store = store();
        for (RealmObject object : deleted) {
            Iterator<RealmObject> iterator = table(object.getClass()).iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == object) {
                    iterator.remove();
                }
            }
            object.realm = null;
            store.listeners.remove(object);
        }
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject object : table) {
                for (Field field : persistedFields(object.getClass())) {
                    Object value = read(field, object);
                    if (value instanceof RealmObject && deleted.contains(value)) {
                        write(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeAll(deleted);
                    }
                }
            }
        }
    }

    void addListener(Object owner, RealmChangeListener listener) {
        Store store = store();
        List<RealmChangeListener> listeners = store.listeners.get(owner);
        if (listeners == null) {
            listeners = new ArrayList<RealmChangeListener>();
            store.listeners.put(owner, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(Object owner, RealmChangeListener listener) {
        Store store = store();
        List<RealmChangeListener> listeners = store.listeners.get(owner);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                store.listeners.remove(owner);
            }
        }
    }

    /**
     * Runs every change listener of the store (on results and on stored objects) on the
     * committing thread, as Realm does for the thread that commits.
     */
    void notifyListeners() {
        List<RealmChangeListener> listeners = new ArrayList<RealmChangeListener>();
        for (List<RealmChangeListener> ownerListeners : store().listeners.values()) {
            listeners.addAll(ownerListeners);
        }
        for (RealmChangeListener listener : listeners) {
            listener.onChange();
        }
    }

    static synchronized List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field persistedField(Class<?> clazz, String fieldName) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
