/*
 * Keeps the user's daily reminders as a string set in the default SharedPreferences, and schedules
 * one repeating alarm per reminder that broadcasts to AlertReceiver. Each stored string is either
 * "1|" followed by the reminder's JSON or a plain HH:mm entry, and getReminders parses both forms
 * and sorts the result. getInstance runs a one-time upgrade that rewrites every entry into the
 * "1|" form. Each add or remove rebuilds the whole set from the parsed list, commits it and then
 * reschedules all alarms, which keeps the stored reminders and the alarms in step.
 */
package com.lorrozo.tracker.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorrozo.tracker.models.Reminder;
import com.lorrozo.tracker.preferences.AlertReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ReminderUtil {
    public static final String PREFERENCE_ALARMS_KEY = "PREFERENCE_ALARMS";
    /**
     * Holds a raw copy of the set as it was before the upgrade rewrote it.
     */
    public static final String PREFERENCE_ALARMS_BACKUP_KEY = "PREFERENCE_ALARMS_BACKUP";
    /**
     * Holds the upgrade version already applied. upgradeReminders skips its work once this value
     * is 1 or more.
     */
    public static final String PREFERENCE_ALARMS_UPGRADE_KEY = "PREFERENCE_ALARMS_UPGRADE";
    public static final int PREFERENCE_ALARMS_VERSION = 1;

    private static final String TAG = "ContentValues";

    private Context ctx;

    private ReminderUtil() {
    }
    
    /**
     * Builds a new instance on every call instead of caching one. Each call checks the upgrade
     * marker, so the rewrite only runs while the marker is below 1.
     */
    public static ReminderUtil getInstance(Context context) {
        ReminderUtil instance = new ReminderUtil();
        instance.ctx = context;
        instance.upgradeReminders();
        return instance;
    }

    private void upgradeReminders() {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(ctx);

        if (customSharedPreference.getInt(PREFERENCE_ALARMS_UPGRADE_KEY, -1) >= 1) {
            return;
        }

        SharedPreferences.Editor editor = customSharedPreference.edit();
        // The untouched strings are copied to the backup key before anything else changes.
        editor.putStringSet(PREFERENCE_ALARMS_BACKUP_KEY, customSharedPreference.getStringSet(PREFERENCE_ALARMS_KEY, new HashSet<String>()));
        editor.commit();
        // Parsing has to happen before the key is removed, because afterwards getReminders would
        // see an empty set. Legacy HH:mm strings become Reminder objects at this point.
        List<Reminder> reminders = getReminders();
        editor = customSharedPreference.edit();
        editor.remove(PREFERENCE_ALARMS_KEY);
        editor.commit();
        
        // Each addReminder call reads the set rebuilt so far, adds one entry in the "1|" form and
        // reschedules the alarms. Re-adding n reminders therefore reschedules n times.
        for (Reminder reminder : reminders) {
            addReminder(reminder);
        }

        editor = customSharedPreference.edit();
        // The marker is written last, so a run interrupted before this point repeats the whole
        // upgrade on the next getInstance.
        editor.putInt(PREFERENCE_ALARMS_UPGRADE_KEY, 1);
        editor.commit();
    }

    public List<Reminder> getReminders() {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(ctx);

        // The set returned by getStringSet is copied into a list rather than changed, as the
        // platform requires.
        Set<String> stringSet = customSharedPreference.getStringSet(PREFERENCE_ALARMS_KEY, new HashSet<String>());
        List<String> reminders = new ArrayList<String>(stringSet);
        List<Reminder> reminderList = parseReminderStrings(reminders);

        // Sorted by Reminder's natural ordering.
        Collections.sort(reminderList);

        return reminderList;
    }

    private List<Reminder> parseReminderStrings(List<String> reminders) {
        List<Reminder> reminderList = new ArrayList<Reminder>(reminders.size());
        
        for (String reminder : reminders) {
            Reminder r = parseSingleReminderString(reminder);
            if (r != null) {
                reminderList.add(r);
            }
        }
        
        return reminderList;
    }

    /**
     * A "1|" prefix means the rest of the string is JSON, so the first two characters are dropped.
     * Any other string must be hour and minute joined by one colon; for example, "07:30" gives
     * hour 7 and minute 30. Any other shape returns null and parseReminderStrings drops it, while
     * a non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    private Reminder parseSingleReminderString(String reminder) {
        Reminder r = null;

        if (reminder.startsWith("1|")) { // Version 1
            r = Reminder.fromJSON(reminder.substring(2));
        } else { // Version 0, HH:mm
            String[] parts = reminder.split(":");
            if (parts.length == 2) {
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);

                r = new Reminder();
                r.setTime(hour, minute);
            }
        }

        return r;
    }

    /**
     * Every existing reminder is serialized again, which also converts any legacy string. Because
     * the result is a HashSet, a reminder whose string matches an existing one adds no second
     * entry. Returns a freshly parsed and sorted list.
     */
    public List<Reminder> addReminder(Reminder reminder) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        List<Reminder> reminders = getReminders();
        Set<String> stringSet = new HashSet<String>(reminders.size());

        for (Reminder r : reminders) {
            stringSet.add("1|" + r.toJSON());
        }
        
        stringSet.add("1|" + reminder.toJSON());
        editor.putStringSet(PREFERENCE_ALARMS_KEY, stringSet);
        editor.commit();
        // Alarms are rebuilt after the commit so that the new reminder gets scheduled.
        initializeAlarms();
        
        return getReminders();
    }

    /**
     * Searches the parsed list linearly by UUID and returns null when nothing matches.
     */
    public Reminder getReminder(UUID uuid) {
        List<Reminder> reminders = getReminders();

        for (Reminder reminder : reminders) {
            if (reminder.getUUID().equals(uuid))
                return reminder;
        }

        return null;
    }

    public List<Reminder> removeReminder(Reminder reminder) {
        // Cancelling first, while the reminder being removed is still stored, is what stops its
        // alarm. The later initializeAlarms only cancels the reminders that remain.
        cancelAlarms();
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        List<Reminder> reminders = getReminders();
        Set<String> stringSet = new HashSet<String>(reminders.size());
        
        for (Reminder r : reminders) {
            // Matching uses the UUID alone, so the argument's other fields need not equal those of
            // the stored copy.
            if (r.getUUID().equals(reminder.getUUID())) {
                Log.d(TAG, "Skipping reminder for removal: " + r.getUUID().toString());
                continue;
            }
                
            stringSet.add("1|" + r.toJSON());
        }

        editor.putStringSet(PREFERENCE_ALARMS_KEY, stringSet);
        editor.commit();
        initializeAlarms();
        
        return getReminders();
    }
    
    /**
     * Removing by UUID and then adding stores the new field values under the same UUID. Alarms are
     * cancelled and rebuilt twice along the way.
     */
    public List<Reminder> updateReminder(Reminder reminder) {
        removeReminder(reminder);
        return addReminder(reminder);
    }

    public void initializeAlarms() {
        Log.d(TAG, "Initializing alarms (pre)");
        cancelAlarms();
        Log.d(TAG, "Initializing alarms");

        List<Reminder> reminders = getReminders();
        Calendar calendar;
        Calendar currentTime = Calendar.getInstance();
        
        for (Reminder reminder : reminders) {
            calendar = Calendar.getInstance();
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, AlertReceiver.class);
            // The id extra packs the time as hour * 100 + minute; for example, 7:30 gives 730.
            intent.putExtra("id", (reminder.getHour() * 100) + reminder.getMinute());
            intent.putExtra("uuid", new ParcelUuid(reminder.getUUID()));
            // Each reminder's request code keeps its PendingIntent distinct. FLAG_UPDATE_CURRENT
            // replaces the extras of an existing PendingIntent with the values just set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, reminder.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The calendar keeps today's date and its millisecond field from getInstance. Only
            // hour, minute and second are overwritten.
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            calendar.set(Calendar.SECOND, 0);

            // A time already past today is pushed to tomorrow so the first alarm does not fire at
            // once. For example, 07:30 set at 09:00 first fires at 07:30 tomorrow.
            if (calendar.before(currentTime)) {
                calendar.add(Calendar.DATE, 1);
            }

            // Repeats every 86,400,000 ms (24 hours), and RTC_WAKEUP wakes the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
        }
    }

    /**
     * Rebuilds each reminder's PendingIntent from the same receiver class and request code.
     * PendingIntent matching ignores extras, so this bare intent matches the one scheduled in
     * initializeAlarms.
     */
    public void cancelAlarms() {
        Log.d(TAG, "Canceling all alarms");
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, AlertReceiver.class);

        List<Reminder> reminders = getReminders();

        for (Reminder reminder : reminders) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, reminder.getRequestCode(), intent, 0);

            // A failure for one reminder is logged, and the loop carries on with the rest.
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
            }
        }
    }

}
