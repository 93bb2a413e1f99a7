// Stand-in for Realm (io.realm) written for a JVM: called after each committed write transaction
// (Realm 0.88's listener, without a type parameter).
package io.realm;

public interface RealmChangeListener {

    void onChange();
}
