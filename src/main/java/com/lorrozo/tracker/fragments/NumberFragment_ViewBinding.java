/*
 * Fills NumberFragment's three view fields from the inflated layout and routes set_number clicks
 * to setNumberButtonClicked. unbind nulls those fields, detaches the listener and may run only
 * once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class NumberFragment_ViewBinding implements Unbinder {
  private NumberFragment target;

  private View setNumberView;

  public NumberFragment_ViewBinding(final NumberFragment target, View source) {
    this.target = target;

    target.mNumberVal = Utils.findRequiredViewAsType(source, R.id.number_val, "field 'mNumberVal'", TextView.class);
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);

    View view;
    // The same view fills mSetNumber and receives the click listener; a missing id or a view that
    // is not a Button fails here.
    view = Utils.findRequiredView(source, R.id.set_number, "field 'mSetNumber' and method 'setNumberButtonClicked'");
    target.mSetNumber = Utils.castView(view, R.id.set_number, "field 'mSetNumber'", Button.class);
    setNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNumberButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NumberFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberVal = null;
    target.mSelectorLabel = null;
    target.mSetNumber = null;

    setNumberView.setOnClickListener(null);
    setNumberView = null;
  }
}
