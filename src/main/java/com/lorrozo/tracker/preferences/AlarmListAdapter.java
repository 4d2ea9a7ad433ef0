/*
 * Turns a list of Reminder objects into rows showing a formatted time and description, with edit
 * and delete buttons. Rows are recycled through a ViewHolder stored as the row view's tag. Edit
 * opens a time picker dialog fragment for that reminder. Delete removes the reminder through
 * ReminderUtil and relaunches AlarmsPreferenceActivity with CLEAR_TOP, which recreates that
 * screen.
 */
package com.lorrozo.tracker.preferences;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.dialogs.TimePickerDescriptionDialogFragment;
import com.lorrozo.tracker.models.Reminder;
import com.lorrozo.tracker.util.ReminderUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied; getCount and getItem read this list directly.
     */
    private List<Reminder> mDataSource;
    private FragmentActivity mActivity;

    public AlarmListAdapter(final FragmentActivity activity, final List<Reminder> items) {
        mActivity = activity;
        mDataSource = items;

        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(final int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A new row is inflated and gets a holder only when there is no recycled view to reuse.
        // Otherwise the holder saved in the row's tag is reused.
        if(rowView == null) {
            rowView = mInflater.inflate(R.layout.list_item_alarm, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final Reminder reminder = (Reminder) getItem(position);
        // The stored time string is parsed with storageFmt and reformatted with alarmFmt. If
        // parsing fails, both texts are left unchanged, so a recycled row keeps the text it had
        // before.
        try {
            final Date d = AlarmsPreferenceActivity.storageFmt.parse(reminder.getTimeString());
            final String description = reminder.getDescription();
            holder.alarmText.setText(AlarmsPreferenceActivity.alarmFmt.format(d));
            holder.alarmDescription.setText(description);
        } catch(ParseException e) {}

        // Listeners are set again on every bind so that they act on this position's reminder, not
        // on a reminder from the row's earlier use.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TimePickerDescriptionDialogFragment.newInstance(reminder)
                        .show(mActivity.getSupportFragmentManager(), "reminder");
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ReminderUtil.getInstance(mActivity).removeReminder(reminder);

                final Intent alarms = new Intent().setClass(mActivity, AlarmsPreferenceActivity.class);
                alarms.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(alarms);
            }
        });

        return rowView;
    }

    /**
     * The four fields are filled in, and later cleared, by AlarmListAdapter$ViewHolder_ViewBinding
     * through ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.alarm_time) TextView alarmText;
        @BindView(R.id.alarm_description) TextView alarmDescription;
        @BindView(R.id.edit_alarm) ImageButton editButton;
        @BindView(R.id.delete_alarm) ImageButton deleteButton;

        ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
