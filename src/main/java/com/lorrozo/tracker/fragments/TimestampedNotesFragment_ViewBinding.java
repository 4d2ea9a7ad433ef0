/*
 * Connects a TimestampedNotesFragment to its inflated layout. The constructor finds four views by
 * id and stores them in the fragment's fields. It sends clicks on the add-note and read-more
 * buttons to the fragment's handlers through debouncing listeners. It also keeps those two button
 * views here so unbind can detach their listeners. unbind nulls everything, and a second call
 * throws.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class TimestampedNotesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already cleared.
   */
  private TimestampedNotesFragment target;

  private View view2131296312;

  private View view2131296535;

  public TimestampedNotesFragment_ViewBinding(final TimestampedNotesFragment target, View source) {
    this.target = target;

    View view;
    target.mTimestampedNoteWarning = Utils.findRequiredViewAsType(source, R.id.add_timestamped_note_warning, "field 'mTimestampedNoteWarning'", TextView.class);
    // findRequiredView throws if the id is absent from source; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.add_timestamped_note_inline, "field 'mAddTimestampedNoteButton' and method 'addTimestampedNoteButtonClicked'");
    target.mAddTimestampedNoteButton = Utils.castView(view, R.id.add_timestamped_note_inline, "field 'mAddTimestampedNoteButton'", Button.class);
    // Kept here so unbind can still remove the listener after the fragment's field is nulled.
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addTimestampedNoteButtonClicked(clicked);
      }
    });
    target.mTimestampedNotesContainer = Utils.findRequiredViewAsType(source, R.id.timestamped_notes_container, "field 'mTimestampedNotesContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.read_more, "field 'mReadMore' and method 'readMoreClicked'");
    target.mReadMore = Utils.castView(view, R.id.read_more, "field 'mReadMore'", Button.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.readMoreClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TimestampedNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimestampedNoteWarning = null;
    target.mAddTimestampedNoteButton = null;
    target.mTimestampedNotesContainer = null;
    target.mReadMore = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
  }
}
