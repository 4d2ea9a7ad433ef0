/*
 * Looks up the list view and refresh layout of TrackingPointsPreferenceActivity by id, stores them
 * in its fields, and sets both back to null on unbind.
 */
package com.lorrozo.tracker.preferences;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;
import com.woxthebox.draglistview.DragListView;

public class TrackingPointsPreferenceActivity_ViewBinding implements Unbinder {
    private TrackingPointsPreferenceActivity target;

    @UiThread
    public TrackingPointsPreferenceActivity_ViewBinding(TrackingPointsPreferenceActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackingPointsPreferenceActivity_ViewBinding(TrackingPointsPreferenceActivity target, View source) {
        this.target = target;

        // The ids here differ from the protocols screen, so each layout needs its own
        // tracking_points_list_view and swipe_refresh_layout_tp. A missing view or a view of
        // another type throws.
        target.mDragListView = Utils.findRequiredViewAsType(source, R.id.tracking_points_list_view, "field 'mDragListView'", DragListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_tp, "field 'mRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackingPointsPreferenceActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDragListView = null;
        target.mRefreshLayout = null;
    }
}
