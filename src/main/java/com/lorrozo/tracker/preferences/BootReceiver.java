/*
 * Asks ReminderUtil to set up the reminder alarms again for any broadcast it receives, since
 * AlarmManager alarms are lost when the device restarts.
 */
package com.lorrozo.tracker.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.tracker.util.ReminderUtil;

public class BootReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderUtil.getInstance(context).initializeAlarms();
    }
}
