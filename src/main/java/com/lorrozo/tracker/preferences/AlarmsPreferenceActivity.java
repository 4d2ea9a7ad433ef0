/*
 * Lists the saved reminders and lets the user add one through a time-picker dialog. onCreate loads
 * the reminders from ReminderUtil into a ListView and shows a placeholder when the list is empty.
 * The add menu item opens the dialog, whose result comes back through onFragmentInteraction. That
 * callback calls setTime, which saves the reminder and relaunches this activity so onCreate reads
 * the updated list. cancelReminder rebuilds the alarm's PendingIntent from the hour and minute and
 * cancels it. A second menu item writes a single alarm in the old string-set preference format.
 */
package com.lorrozo.tracker.preferences;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.dialogs.TimePickerDescriptionDialogFragment;
import com.lorrozo.tracker.models.Reminder;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.util.ReminderUtil;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Displays the alarm configuration screen
 */
public class AlarmsPreferenceActivity extends AppCompatActivity implements TimePickerDescriptionDialogFragment.OnFragmentInteractionListener {
    /**
     * Display format in 12-hour time with an AM/PM marker, so 16:20 shows as "4:20 PM".
     */
    public static final SimpleDateFormat alarmFmt = new SimpleDateFormat("h:mm a");
    /**
     * Storage format where 'k' counts hours from 1 to 24, so 16:20 is "16:20" and five past
     * midnight is "24:05".
     */
    public static final SimpleDateFormat storageFmt = new SimpleDateFormat("k:mm");
    private final String TAG = getClass().getName();
    private int minute, hour;

    /**
     * Filled by ButterKnife.bind in onCreate, through the generated binding class; null before
     * that call.
     */
    @BindView(R.id.alarm_list_view) ListView mListView;
    @BindView(R.id.empty_alarms) TextView mEmptyAlarms;
    @BindView(R.id.my_toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the user's chosen theme before the layout is inflated, so the views pick it up.
        setTheme(PreferencesUtil.getActiveTheme(this));
        setContentView(R.layout.activity_alarms_preference);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // If the action bar cannot be set up, for example when getSupportActionBar returns null,
        // the error is logged and the screen still loads.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Could not set up action bar", e);
        }
        toolbar.setTitle(getString(R.string.alarms_screen_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));

        // The list is read only here, so a change shows up only when the activity is created
        // again, as setTime arranges.
        List<Reminder> reminders = ReminderUtil.getInstance(getApplicationContext()).getReminders();
        AlarmListAdapter adapter = new AlarmListAdapter(this, reminders);
        mListView.setAdapter(adapter);
        // The placeholder text is shown in place of the list whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyAlarms);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alarms, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_alarm:
                // Opens the dialog with no reminder; its result arrives through
                // onFragmentInteraction below.
                TimePickerDescriptionDialogFragment.newInstance(null).show(getSupportFragmentManager(), "reminder");
                return true;

            case R.id.action_add_old_alarm: {
                // stores an alarm in the old string set format
                Set<String> alarms = new HashSet<String>();
                // Writes one "4:20" entry in the old string-set format and removes the
                // PREFERENCE_ALARMS_UPGRADE key, committing both synchronously.
                alarms.add("4:20");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putStringSet("PREFERENCE_ALARMS", alarms);
                editor.remove("PREFERENCE_ALARMS_UPGRADE");
                editor.commit();
                return true;
            }
        }

        // Other items, such as the up button, are handled by the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save the given alarm time and restart the activity to show it
     */
    public static void setTime(Reminder reminder, Context context){
        // Persists the reminder first, so the relaunched activity reads the new state. NEW_TASK
        // lets a non-activity context such as the application context start the activity.
        // CLEAR_TOP finishes and recreates the running instance, which reloads the list.
        ReminderUtil.getInstance(context).updateReminder(reminder);
        Intent intent = new Intent().setClass(context, AlarmsPreferenceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Stop the alarm for the given alarm time
     */
    public static void cancelReminder(int hour, int minute, Context context) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlertReceiver.class);
        // Request code is 100 * hour + minute, so 16:20 gives 1620. Cancel only hits an alarm
        // scheduled with the same request code and an equivalent AlertReceiver intent.
        PendingIntent alarmPendingIntent =
                PendingIntent.getBroadcast(context, 100 * hour + minute,
                        alarmIntent, 0);

        alarmManager.cancel(alarmPendingIntent);
    }

    @Override
    public void onFragmentInteraction(Reminder reminder) {
        Log.d(TAG, "back from dialog fragment");
        // Passes the application context, which is why setTime adds FLAG_ACTIVITY_NEW_TASK.
        setTime(reminder, getApplicationContext());
    }
}
