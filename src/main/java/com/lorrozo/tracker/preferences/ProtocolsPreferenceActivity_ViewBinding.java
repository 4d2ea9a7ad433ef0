/*
 * Looks up the two views of ProtocolsPreferenceActivity by id, stores them in its fields, and sets
 * both fields back to null on unbind.
 */
package com.lorrozo.tracker.preferences;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;
import com.woxthebox.draglistview.DragListView;

public class ProtocolsPreferenceActivity_ViewBinding implements Unbinder {
    private ProtocolsPreferenceActivity target;

    @UiThread
    public ProtocolsPreferenceActivity_ViewBinding(ProtocolsPreferenceActivity target) {
        // With no source view given, the lookup searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProtocolsPreferenceActivity_ViewBinding(ProtocolsPreferenceActivity target, View source) {
        this.target = target;

        // A required lookup throws an exception that names the field if the id is missing or the
        // view has a different type.
        target.mDragListView = Utils.findRequiredViewAsType(source, R.id.protocol_list_view, "field 'mDragListView'", DragListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolsPreferenceActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDragListView = null;
        target.mRefreshLayout = null;
    }
}
