/*
 * Connects a YesNoFragment to its layout. The constructor fills the label, level indicator, radio
 * group and both radio button fields from source. It routes debounced clicks on the no and yes
 * buttons to the single levelSelectorClicked handler. Both button views are also held here so
 * unbind can detach their listeners after nulling the fragment's fields. A missing or wrongly
 * typed view makes construction throw, and a second unbind throws.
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

public class YesNoFragment_ViewBinding implements Unbinder {
  private YesNoFragment target;

  private View view2131296494;

  private View view2131296667;

  public YesNoFragment_ViewBinding(final YesNoFragment target, View source) {
    this.target = target;

    View view;
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.no, "field 'noButton' and method 'levelSelectorClicked'");
    // castView throws with the quoted description if the found view is not a RadioButton.
    target.noButton = Utils.castView(view, R.id.no, "field 'noButton'", RadioButton.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both listeners call the same handler, which tells the buttons apart by the clicked
        // view's id.
        target.levelSelectorClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes, "field 'yesButton' and method 'levelSelectorClicked'");
    target.yesButton = Utils.castView(view, R.id.yes, "field 'yesButton'", RadioButton.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.levelSelectorClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    YesNoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the null check instead of touching
    // views already released.
    this.target = null;

    target.mSelectorLabel = null;
    target.mLevelIndicator = null;
    target.selector = null;
    target.noButton = null;
    target.yesButton = null;

    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
  }
}
