/*
 * Connects SupportFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the fragment, then wires the upgrade button to
 * upgrade() through a debouncing click listener. unbind undoes all of this and can run only once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  /**
   * Keeps the upgrade button so unbind can remove its click listener.
   */
  private View view7f09018b;

  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    target.mPatronageLevel = Utils.findRequiredViewAsType(source, R.id.patronage_level, "field 'mPatronageLevel'", RadioGroup.class);
    target.mPatronage1MonthButton = Utils.findRequiredViewAsType(source, R.id.patronage_level_1_months, "field 'mPatronage1MonthButton'", RadioButton.class);
    target.mPatronageLifetimeButton = Utils.findRequiredViewAsType(source, R.id.patronage_level_lifetime, "field 'mPatronageLifetimeButton'", RadioButton.class);
    target.mPatronageErrorText = Utils.findRequiredViewAsType(source, R.id.patronage_error, "field 'mPatronageErrorText'", TextView.class);
    target.mPatronageStatus = Utils.findRequiredViewAsType(source, R.id.patronage_status, "field 'mPatronageStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    view7f09018b = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps leads to one upgrade()
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatronageLevel = null;
    target.mPatronage1MonthButton = null;
    target.mPatronageLifetimeButton = null;
    target.mPatronageErrorText = null;
    target.mPatronageStatus = null;

    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
  }
}
