/*
 * ButterKnife Unbinder for SingleNoteFragment. The constructor fills the date and note text views
 * and attaches a debouncing click listener on edit_note that calls editNoteClicked. unbind clears
 * those fields, detaches the listener and throws if it is called twice.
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

public class SingleNoteFragment_ViewBinding implements Unbinder {
  private SingleNoteFragment target;

  /**
   * The edit_note view, kept only so unbind can remove its listener.
   */
  private View view7f090093;

  @UiThread
  public SingleNoteFragment_ViewBinding(final SingleNoteFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if either id is missing from the layout or is not a TextView.
    target.mDateDisplay = Utils.findRequiredViewAsType(source, R.id.date_display, "field 'mDateDisplay'", TextView.class);
    target.mNoteDisplay = Utils.findRequiredViewAsType(source, R.id.note_display, "field 'mNoteDisplay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_note, "method 'editNoteClicked'");
    view7f090093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNoteClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleNoteFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateDisplay = null;
    target.mNoteDisplay = null;

    view7f090093.setOnClickListener(null);
    view7f090093 = null;
  }
}
