/*
 * Binds a MultiSelectFragment's layout views to its fields and routes clicks on the four level
 * buttons to levelSelectorClicked, then undoes all of it in unbind. The constructor looks up each
 * view in the given source through ButterKnife's Utils, which fails if an id is missing or has the
 * wrong type. It keeps the four button views so their listeners can be removed later. unbind may
 * run only once: it nulls target first, so a second call throws IllegalStateException.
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

public class MultiSelectFragment_ViewBinding implements Unbinder {
  private MultiSelectFragment target;

  /**
   * Kept only so unbind can detach the click listeners; the fragment's own fields are nulled
   * separately.
   */
  private View noneButtonView;
  private View mildButtonView;
  private View moderateButtonView;
  private View severeButtonView;

  public MultiSelectFragment_ViewBinding(final MultiSelectFragment target, View source) {
    this.target = target;

    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);

    View view;
    // One lookup both fills noneButton and receives the click listener; the description string
    // names both uses for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.none, "field 'noneButton' and method 'levelSelectorClicked'");
    target.noneButton = Utils.castView(view, R.id.none, "field 'noneButton'", RadioButton.class);
    noneButtonView = view;
    // DebouncingOnClickListener filters out repeat clicks that come too close together, so a quick
    // double tap leads to a single presenter call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mild, "field 'mildButton' and method 'levelSelectorClicked'");
    target.mildButton = Utils.castView(view, R.id.mild, "field 'mildButton'", RadioButton.class);
    mildButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moderate, "field 'moderateButton' and method 'levelSelectorClicked'");
    target.moderateButton = Utils.castView(view, R.id.moderate, "field 'moderateButton'", RadioButton.class);
    moderateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.severe, "field 'severeButton' and method 'levelSelectorClicked'");
    target.severeButton = Utils.castView(view, R.id.severe, "field 'severeButton'", RadioButton.class);
    severeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelSelectorClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultiSelectFragment target = this.target;
    // The target is nulled just below, so a repeat unbind fails with this exception instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectorLabel = null;
    target.mLevelIndicator = null;
    target.selector = null;
    target.noneButton = null;
    target.mildButton = null;
    target.moderateButton = null;
    target.severeButton = null;

    // Clearing the listeners means the buttons no longer reach the fragment through doClick after
    // unbinding.
    noneButtonView.setOnClickListener(null);
    noneButtonView = null;
    mildButtonView.setOnClickListener(null);
    mildButtonView = null;
    moderateButtonView.setOnClickListener(null);
    moderateButtonView = null;
    severeButtonView.setOnClickListener(null);
    severeButtonView = null;
  }
}
