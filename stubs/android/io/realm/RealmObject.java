// Stand-in for Realm (io.realm) written for a JVM: the base of the stored models. A model is stored
// when realm is set: copyToRealm and createObject hand back such an object, and deleting it clears
// realm again. Both fields are transient so that Gson, which reflects the models, skips them; row
// exists for the generated proxies in src/main/java/io/realm and stays null here.
package io.realm;

import java.util.Collections;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected transient BaseRealm realm;
    protected transient Row row;

    /**
     * True while the object is stored: false once it is deleted, and for an object that was never
     * stored.
     */
    public boolean isValid() {
        return realm != null;
    }

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        // Realm requires an open write transaction to delete; this stub deletes without one.
        realm.delete(Collections.singletonList(this));
    }

    /**
     * The listener runs after each commit while the object is stored.
     */
    public void addChangeListener(RealmChangeListener listener) {
        if (realm == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        realm.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        if (realm != null) {
            realm.removeListener(this, listener);
        }
    }
}
