// Stand-in for Realm (io.realm) written for a JVM: thrown by the generated proxies in
// src/main/java/io/realm when a stored schema does not match a model. Unchecked, as in Realm. The
// Realm path is not kept: nothing reads it.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
    }
}
