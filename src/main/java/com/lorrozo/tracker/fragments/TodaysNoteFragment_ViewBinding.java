/*
 * Connects a TodaysNoteFragment to its layout. It stores the todays_note text view in the fragment
 * and routes debounced clicks on edit_note to setNumberButtonClicked. unbind nulls the field and
 * the listener, and throws if called twice.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class TodaysNoteFragment_ViewBinding implements Unbinder {
  private TodaysNoteFragment target;

  private View view2131296403;

  public TodaysNoteFragment_ViewBinding(final TodaysNoteFragment target, View source) {
    this.target = target;

    View view;
    target.mTodaysNote = Utils.findRequiredViewAsType(source, R.id.todays_note, "field 'mTodaysNote'", TextView.class);
    // edit_note has no field on the fragment, so this holder is the only reference used to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.edit_note, "method 'setNumberButtonClicked'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setNumberButtonClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TodaysNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTodaysNote = null;

    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
