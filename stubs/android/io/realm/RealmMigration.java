// Stand-in for Realm (io.realm) written for a JVM: the schema migration that a configuration
// carries. The in-memory stand-in starts empty in every process, so no stored schema is ever older
// than the configured version and migrate is never called.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
