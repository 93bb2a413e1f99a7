// Stand-in for Realm (io.realm) written for a JVM: the live results of a query. Every read runs the
// query again over the store, so the results always show the stored objects that match now, in the
// order they were stored. clear() deletes the matching objects from the store, as in Realm 0.88.
// A results object with a change listener is kept by the store until its last listener is removed.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<Field> fields;
    private final List<Object> values;

    RealmResults(BaseRealm realm, Class<E> clazz, List<Field> fields, List<Object> values) {
        this.realm = realm;
        this.clazz = clazz;
        this.fields = fields;
        this.values = values;
    }

    private List<E> rows() {
        List<E> rows = new ArrayList<E>();
        for (RealmObject object : realm.table(clazz)) {
            if (matches(object)) {
                rows.add(clazz.cast(object));
            }
        }
        return rows;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object expected = values.get(i);
            Object value = BaseRealm.read(fields.get(i), object);
            if (expected == null ? value != null : !expected.equals(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public void clear() {
        // Realm requires an open write transaction to clear results; this stub checks for none.
        realm.delete(rows());
    }

    public void addChangeListener(RealmChangeListener listener) {
        realm.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        realm.removeListener(this, listener);
    }
}
