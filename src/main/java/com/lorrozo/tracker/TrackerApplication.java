package com.lorrozo.tracker;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorrozo.tracker.realm.DatabaseSeeder;
import com.lorrozo.tracker.realm.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the database and the reminders' notification channel before any screen or receiver
 * runs.
 */
public class TrackerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new Migration())
                .initialData(new DatabaseSeeder())
                .build());

        // The default questions' switches start as the seeded questions are shown, with sleep on.
        PreferenceManager.setDefaultValues(this, R.xml.default_tracking_point_preferences, false);

        // AlertReceiver posts its reminders to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MICROTRACKER",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
