/*
 * Fills ResourcesFragment's list view field from the inflated layout, throwing if the view is
 * missing or not a ListView. It clears the field on unbind, which may run only once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class ResourcesFragment_ViewBinding implements Unbinder {
  private ResourcesFragment target;

  public ResourcesFragment_ViewBinding(ResourcesFragment target, View source) {
    this.target = target;

    target.mResourcesListView = Utils.findRequiredViewAsType(source, R.id.resources_list_view, "field 'mResourcesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ResourcesFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResourcesListView = null;
  }
}
