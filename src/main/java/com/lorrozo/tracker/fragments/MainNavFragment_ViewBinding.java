/*
 * Attaches MainNavFragment's pager and tab fields to views in its layout, failing at bind time if
 * either id is missing. unbind clears both fields once and throws if it is called again.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrozo.tracker.R;

public class MainNavFragment_ViewBinding implements Unbinder {
  private MainNavFragment target;

  public MainNavFragment_ViewBinding(MainNavFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainNavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
  }
}
