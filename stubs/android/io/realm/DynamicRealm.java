// Stand-in for Realm (io.realm) written for a JVM: the type of RealmMigration.migrate's first
// parameter. The in-memory stand-in never migrates, so none is ever made.
package io.realm;

public final class DynamicRealm {

    private DynamicRealm() {
    }
}
