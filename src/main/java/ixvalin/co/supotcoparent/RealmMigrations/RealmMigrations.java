package ixvalin.co.supotcoparent.RealmMigrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema migrations for the app's Realm. Schema version 1 is the first and only version, so there
 * is no older schema to upgrade and migrate changes nothing.
 */
public class RealmMigrations implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
