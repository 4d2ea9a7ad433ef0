/*
 * Connects JournalFragment's bound fields and click handlers to the views in its inflated layout,
 * and later disconnects them. The constructor looks up each required view by id and assigns the
 * date text, the next button and the row container. It also attaches listeners that forward taps
 * on the next and previous buttons to the fragment. unbind reverses all of this, once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  /**
   * Kept so that unbind can remove the listener installed here.
   */
  private View viewDateNext;

  private View viewDatePrev;

  public JournalFragment_ViewBinding(final JournalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and names the field or method
    // in its message, so a layout without these views fails at bind time.
    target.mDateIndicator = Utils.findRequiredViewAsType(source, R.id.date_indicator, "field 'mDateIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_next, "field 'mBtnDateNext' and method 'nextDateClicked'");
    target.mBtnDateNext = Utils.castView(view, R.id.date_next, "field 'mBtnDateNext'", ImageButton.class);
    viewDateNext = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextDateClicked();
      }
    });
    target.mJournalFragmentContainer = Utils.findRequiredViewAsType(source, R.id.journal_fragment_container, "field 'mJournalFragmentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.date_prev, "method 'prevDateClicked'");
    viewDatePrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.prevDateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateIndicator = null;
    target.mBtnDateNext = null;
    target.mJournalFragmentContainer = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    viewDateNext.setOnClickListener(null);
    viewDateNext = null;
    viewDatePrev.setOnClickListener(null);
    viewDatePrev = null;
  }
}
