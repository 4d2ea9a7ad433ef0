/*
 * Covers reminders from end to end. The alarms screen adds, edits and deletes them through a
 * time-picker dialog, and ReminderUtil stores them in the default shared preferences and schedules
 * a daily alarm for each one. AlertReceiver turns a fired alarm into a notification, and
 * BootReceiver schedules the stored reminders again. Robolectric's alarm and notification shadows
 * show what was scheduled and posted. The last two tests cover how stored time-only values are
 * read and how one reminder passes through JSON.
 */
package com.lorrozo.tracker.preferences;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.start;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.models.Reminder;
import com.lorrozo.tracker.util.ReminderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

/**
 * Reminders: the alarms screen, the daily alarm, its notification and the reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * The application context; ReminderUtil.getInstance is called with it each time, and its
     * results are read back through the preferences and the alarm manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shadow of the app's alarm manager, from which the scheduled alarms and their pending intents
     * are read.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fills the latest dialog and confirms it. The description field is taken as the second child
     * of the picker's parent, so a layout that puts another view there breaks the cast or fills
     * the wrong view.
     */
    private static void pick(int hour, int minute, String description) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = Screens.find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        EditText text = (EditText) ((android.view.ViewGroup) picker.getParent()).getChildAt(1);
        text.setText(description);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ListView list(AlarmsPreferenceActivity screen) {
        return screen.findViewById(R.id.alarm_list_view);
    }

    @Test
    public void addEditAndDeleteSetAndCancelDailyAlarms() {
        AlarmsPreferenceActivity screen = start(AlarmsPreferenceActivity.class, null);
        // The menu's add item opens the dialog that pick fills.
        shadowOf(screen).clickMenuItem(R.id.action_add_alarm);
        idle();
        pick(7, 30, "Journal time");

        List<Reminder> reminders = ReminderUtil.getInstance(context).getReminders();
        assertEquals(1, reminders.size());
        // Times are stored on a 24-hour clock with no leading zero on the hour: 7:30 gives "7:30",
        // and 16:45 stays "16:45" in a later test.
        assertEquals("7:30", reminders.get(0).getTimeString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm repeats daily and reaches AlertReceiver through its PendingIntent.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlertReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The screen is restarted so its list is built from the stored reminder; the row shows
        // "7:30 AM", then the description on the next line.
        screen = start(AlarmsPreferenceActivity.class, null);
        assertTrue(text(list(screen)).contains("7:30 AM\nJournal time"));
        list(screen).getChildAt(0).findViewById(R.id.edit_alarm).performClick();
        idle();
        // Editing replaces the reminder rather than adding one: there is still one reminder and
        // one scheduled alarm.
        pick(21, 0, "Evening");
        reminders = ReminderUtil.getInstance(context).getReminders();
        assertEquals(1, reminders.size());
        assertEquals("Evening", reminders.get(0).getDescription());
        assertEquals(1, alarms().getScheduledAlarms().size());

        screen = start(AlarmsPreferenceActivity.class, null);
        // Delete takes effect at the click with no confirmation; the reminder and its alarm are
        // both gone.
        list(screen).getChildAt(0).findViewById(R.id.delete_alarm).performClick();
        assertTrue(ReminderUtil.getInstance(context).getReminders().isEmpty());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void theAlarmPostsANotificationThatOpensTheAppAndBootSetsItAgain() {
        Reminder reminder = new Reminder();
        reminder.setTime(8, 5);
        reminder.setDescription("Morning check-in");
        // addReminder schedules the alarm itself, and its saved intent is the one that would fire.
        ReminderUtil.getInstance(context).addReminder(reminder);
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();

        // Calling onReceive with the saved intent plays the part of the alarm going off.
        new AlertReceiver().onReceive(context, fired);
        // The receiver posts under id 805; the title is the reminder's description, and the
        // content intent opens MainActivity.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(805);
        assertEquals("Morning check-in", shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The intent identifies the reminder by a ParcelUuid extra named "uuid".
        assertEquals(ParcelUuid.class, fired.getParcelableExtra("uuid").getClass());

        // cancelAlarms clears the alarms but keeps the stored reminder, which BootReceiver reads
        // to schedule the alarm again.
        ReminderUtil.getInstance(context).cancelAlarms();
        assertEquals(0, alarms().getScheduledAlarms().size());
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void anOldTimeOnlyReminderIsReadAndUpgraded() {
        // Two values stored in the plain H:MM form, not as JSON.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, Set.of("4:20", "16:45")).commit();

        // Reading them converts each one into a value starting with "1|{", copies the old values
        // to the backup key and schedules one alarm for each. The results come back sorted by
        // time, 4:20 before 16:45, even though a set has no order.
        List<Reminder> reminders = ReminderUtil.getInstance(context).getReminders();

        assertEquals("4:20", reminders.get(0).getTimeString());
        assertEquals("16:45", reminders.get(1).getTimeString());
        Set<String> stored = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(ReminderUtil.PREFERENCE_ALARMS_KEY, null);
        assertEquals(2, stored.size());
        for (String value : stored) {
            assertTrue(value, value.startsWith("1|{"));
        }
        assertEquals(Set.of("4:20", "16:45"), PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(ReminderUtil.PREFERENCE_ALARMS_BACKUP_KEY, null));
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void remindersRoundTripThroughJsonAndSortByTime() {
        Reminder late = new Reminder();
        late.setTime(22, 15);
        late.setDescription("Night \"notes\"");
        Reminder early = new Reminder();
        early.setTime(6, 0);

        // The JSON round trip keeps the UUID, the time and a description that contains quotes.
        Reminder read = Reminder.fromJSON(late.toJSON());
        assertEquals(late.getUUID(), read.getUUID());
        assertEquals("22:15", read.getTimeString());
        assertEquals("Night \"notes\"", read.getDescription());
        // A string that is not JSON gives null rather than an exception.
        assertEquals(null, Reminder.fromJSON("4:20"));
        // compareTo orders by time, so 6:00 comes before 22:15; each reminder also gets its own
        // alarm request code.
        assertTrue(early.compareTo(late) < 0);
        assertTrue(early.getRequestCode() != late.getRequestCode());
    }
}
