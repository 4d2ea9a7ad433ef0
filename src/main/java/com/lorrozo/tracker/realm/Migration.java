/*
 * Upgrades the Realm schema one version at a time. From version 0 it drops the intentions field
 * and two intention classes. The version-1 step then rewrites the Mood question's name.
 * Incrementing oldVersion lets a version-0 database fall through into the version-1 step in the
 * same call.
 */
package com.lorrozo.tracker.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            oldVersion++;
            // Each removal swallows every error, so a schema already missing that class or field
            // does not stop the migration.
            try { realm.getSchema().get("Protocol").removeField("intentions"); } catch (Throwable e) { }
            try { realm.getSchema().remove("Intention"); } catch (Throwable e) { }
            try { realm.getSchema().remove("EntryIntention"); } catch (Throwable e) { }
        }
        if (oldVersion == 1) {
            try { realm.getSchema().remove("Intention"); } catch (Throwable e) { }
            schema.get("Question")
                    .transform(obj -> {
                        // Any question whose name starts with Mood gets the same text that
                        // DatabaseSeeder writes.
                        if (obj.getString("name").startsWith("Mood")) {
                            obj.setString("name", "Mood: How well you feel emotionally/your state of mind");
                        }
                    });
        }
    }

}
