/*
 * Posts a notification when an alarm broadcast arrives. The title defaults to the notify_title
 * string with today's date. It is replaced by the reminder's description when the intent carries a
 * "uuid" extra for a stored reminder whose description is non-empty. Tapping the notification
 * opens MainActivity, and the notification id comes from the "id" extra or, failing that, the
 * current time.
 */
package com.lorrozo.tracker.preferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Reminder;
import com.lorrozo.tracker.util.ReminderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertReceiver extends BroadcastReceiver {

    private static final String TAG = "AlertReceiver";
    /**
     * Year-month-day followed by the short weekday name, used in the default title.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E");

    /**
     * Show a notification for the requested Reminder
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received reminder alert");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String notifyTitle =  context.getString(R.string.notify_title, sdf.format(new Date()));
        // Request code 0 and no flags, so every notification from this receiver shares one
        // PendingIntent to MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        ParcelUuid uuid = intent.getParcelableExtra("uuid");
        if (uuid != null){
            Reminder reminder = ReminderUtil.getInstance(context).getReminder(uuid.getUuid());
            // A missing reminder or an empty or null description keeps the dated default title.
            if (reminder != null && reminder.getDescription() != null && reminder.getDescription().length() > 0){
                notifyTitle = reminder.getDescription();
            }
        }

        // On Android 8 and later, the notification is shown only if a channel with this id exists.
        Notification notif = new NotificationCompat.Builder(context, "MICROTRACKER")
                .setSmallIcon(R.drawable.ic_alarm_add)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(context.getString(R.string.notify_text))
                .setContentTitle(notifyTitle)
                .setSubText(context.getString(R.string.notify_subtext))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[] { 1000, 1000, 200, 1000 })
                        .build();

        // Plain assignment replaces any flags the builder set with only auto-cancel, which
        // dismisses the notification when tapped.
        notif.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fallback casts the milliseconds to int, keeping only the low 32 bits, which may be
        // negative. A repeated "id" replaces the earlier notification.
        int id = intent.getIntExtra("id", (int) System.currentTimeMillis());
        notificationManager.notify(id, notif);
    }

}
