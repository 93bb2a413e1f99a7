// Stand-in for Realm (io.realm) written for a JVM: an in-memory Realm (the store is in BaseRealm).
// Data lives for the process and is shared by every instance of the same Realm file; close() only
// ends the instance. getInstance hands out one counted instance per file, as Realm does per thread:
// it is closed when close() has been called once for each getInstance. A write transaction is
// open from beginTransaction to commitTransaction or cancelTransaction, and a second
// beginTransaction before that throws. A commit runs the change listeners on results and on
// stored objects. Models are plain objects whose fields are written directly, so
// cancelTransaction keeps what was written and only ends the transaction. Tests empty the store
// with deleteRealm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {

    private static final Map<String, Realm> INSTANCES = new HashMap<String, Realm>();
    private static RealmConfiguration defaultConfiguration;

    private int referenceCount;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = INSTANCES.get(configuration.realmFileName);
        if (realm == null) {
            realm = new Realm(configuration);
            INSTANCES.put(configuration.realmFileName, realm);
        }
        realm.referenceCount++;
        return realm;
    }

    /**
     * Empties the store of the configuration's Realm file: every stored object and listener is
     * gone and no transaction is open. Instances stay open and see the empty store.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // Realm refuses to delete the file of a Realm that is still open; this stub empties the
        // store even then.
        deleteStore(configuration);
        return true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        synchronized (Realm.class) {
            if (referenceCount > 0) {
                referenceCount--;
                if (referenceCount == 0) {
                    closed = true;
                    INSTANCES.remove(configuration.realmFileName);
                }
            }
        }
    }

    public void beginTransaction() {
        Store store = store();
        if (store.inTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        store().inTransaction = false;
        notifyListeners();
    }

    public void cancelTransaction() {
        store().inTransaction = false;
    }

    /**
     * Realm throws IllegalStateException for writes outside a write transaction; this stub writes
     * without checking for one.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkNotNullObject(object);
        return copy(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> realmObjects = new ArrayList<E>();
        if (objects == null) {
            return realmObjects;
        }
        for (E object : objects) {
            realmObjects.add(copyToRealm(object));
        }
        return realmObjects;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkNotNullObject(object);
        return copy(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * A new stored object of the class, with empty lists.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object = newStoredObject(clazz);
        for (Field field : persistedFields(clazz)) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                write(field, object, managedList());
            }
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public void deleteAll() {
        Store store = store();
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject object : table) {
                object.realm = null;
            }
        }
        store.tables.clear();
        Iterator<Object> owners = store.listeners.keySet().iterator();
        while (owners.hasNext()) {
            if (owners.next() instanceof RealmObject) {
                owners.remove();
            }
        }
    }

    private void checkNotNullObject(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }
}
