/*
 * Looks up the four row views of an alarm list item by id and assigns them to a ViewHolder's
 * fields, failing if any of them is missing or of the wrong type. unbind sets those fields back to
 * null.
 */
package com.lorrozo.tracker.preferences;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class AlarmListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmListAdapter.ViewHolder target;

  public AlarmListAdapter$ViewHolder_ViewBinding(AlarmListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when this view is missing or has the wrong
    // type.
    target.alarmText = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'alarmText'", TextView.class);
    target.alarmDescription = Utils.findRequiredViewAsType(source, R.id.alarm_description, "field 'alarmDescription'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_alarm, "field 'editButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_alarm, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AlarmListAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once; because target is nulled on the first call, a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmText = null;
    target.alarmDescription = null;
    target.editButton = null;
    target.deleteButton = null;
  }
}
