// Stand-in for Realm (io.realm) written for a JVM: where a Realm lives and its schema version.
// Nothing is written to disk: the in-memory store is found by the Realm's file name
// ("default.realm"), so every configuration the app builds reaches the same data for the life of
// the process, whichever files directory its Context has.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    final String realmFileName;
    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = DEFAULT_REALM_NAME;
        this.path = new File(builder.folder, DEFAULT_REALM_NAME).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private final File folder;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            this.folder = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            // Realm throws IllegalArgumentException for a negative version; this stub keeps any
            // value.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
