/*
 * Stand-in for Realm's configuration (see stubs/io/realm/Realm.java): which realm file, its
 * schema version, its migration and its initial data.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final Realm.Transaction initialData;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.initialData = builder.initialData;
    }

    public static class Builder {
        private final File directory = Realm.defaultDirectory();
        private final String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private Realm.Transaction initialData;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /**
         * Runs once, in a transaction, when the store is created.
         */
        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
