// Stand-in for Realm (io.realm) written for a JVM: a list of models. A list made with new
// RealmList() is a plain list. The list of a stored object (realm set) copies an object that is not
// stored yet into the store when it is added (replacing by @PrimaryKey where the class has one), as
// Realm does; clear() and remove() only unlink objects, they stay stored.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import io.realm.internal.LinkView;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items = new ArrayList<E>();
    BaseRealm realm;

    public RealmList() {
    }

    /**
     * Called only by the generated proxies, whose lists are native link views; the stand-in has
     * none.
     */
    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        throw new UnsupportedOperationException("The in-memory Realm stand-in has no native link views.");
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, copyToRealmIfNeeded(object));
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, copyToRealmIfNeeded(object));
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    @Override
    public void clear() {
        items.clear();
    }

    private E copyToRealmIfNeeded(E object) {
        if (realm == null) {
            return object;
        }
        return realm.copy(object, BaseRealm.primaryKeyField(object.getClass()) != null, new IdentityHashMap<RealmObject, RealmObject>());
    }
}
