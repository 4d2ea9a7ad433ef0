/*
 * ButterKnife Unbinder for SleepFragment. It binds the label and sleep value text views and wires
 * debouncing click listeners on seek_sleep_minus and seek_sleep_plus to minusClicked and
 * plusClicked. The seek bar is not handled here, because the fragment binds it itself. unbind
 * nulls the two fields, removes both listeners and throws on a repeat call.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class SleepFragment_ViewBinding implements Unbinder {
  private SleepFragment target;

  /**
   * The minus button, kept so unbind can detach its listener.
   */
  private View view7f090137;

  /**
   * The plus button, kept so unbind can detach its listener.
   */
  private View view7f090138;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mSleepVal = Utils.findRequiredViewAsType(source, R.id.sleep_val, "field 'mSleepVal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.seek_sleep_minus, "method 'minusClicked'");
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handlers take no argument, so the clicked view p0 is not passed on.
        target.minusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_sleep_plus, "method 'plusClicked'");
    view7f090138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.mSelectorLabel = null;
    target.mSleepVal = null;

    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f090138.setOnClickListener(null);
    view7f090138 = null;
  }
}
