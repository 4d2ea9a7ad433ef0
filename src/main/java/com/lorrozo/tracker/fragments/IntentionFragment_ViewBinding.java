/*
 * Does the work behind ButterKnife.bind for IntentionFragment. It stores the label, indicator,
 * radio group and both radio buttons in the fragment's fields. Both buttons get debounced
 * listeners that call levelSelectorClicked with the clicked view, so the fragment can forward that
 * view's id. unbind nulls the fields and detaches both listeners, and a second call throws
 * IllegalStateException.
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

public class IntentionFragment_ViewBinding implements Unbinder {
  private IntentionFragment target;

  /**
   * Holds the no button so its listener can be removed in unbind.
   */
  private View view7f0900ee;

  /**
   * Holds the yes button for the same reason.
   */
  private View view7f09019b;

  public IntentionFragment_ViewBinding(final IntentionFragment target, View source) {
    this.target = target;

    View view;
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.no, "field 'noButton' and method 'levelSelectorClicked'");
    target.noButton = Utils.castView(view, R.id.no, "field 'noButton'", RadioButton.class);
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so the presenter receives the id of the no button.
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes, "field 'yesButton' and method 'levelSelectorClicked'");
    target.yesButton = Utils.castView(view, R.id.yes, "field 'yesButton'", RadioButton.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntentionFragment target = this.target;
    // Clearing target first means a repeated unbind fails immediately rather than touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorLabel = null;
    target.mLevelIndicator = null;
    target.selector = null;
    target.noButton = null;
    target.yesButton = null;

    // Removing the listeners stops clicks from reaching a fragment whose bindings have been
    // cleared.
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
  }
}
