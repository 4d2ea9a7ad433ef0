/*
 * Fills the activity's three bound view fields and clears them again. The one-argument constructor
 * uses the window's decor view as the root. The two-argument constructor looks up each view by id;
 * the lookup throws if a view is missing or of the wrong type. unbind sets the fields to null and
 * can succeed only once.
 */
package com.lorrozo.tracker.preferences;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class AlarmsPreferenceActivity_ViewBinding implements Unbinder {
  private AlarmsPreferenceActivity target;

  public AlarmsPreferenceActivity_ViewBinding(AlarmsPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmsPreferenceActivity_ViewBinding(AlarmsPreferenceActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.alarm_list_view, "field 'mListView'", ListView.class);
    target.mEmptyAlarms = Utils.findRequiredViewAsType(source, R.id.empty_alarms, "field 'mEmptyAlarms'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AlarmsPreferenceActivity target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyAlarms = null;
    target.toolbar = null;
  }
}
