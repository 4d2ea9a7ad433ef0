/*
 * Implements ButterKnife's Unbinder for SingleMedicationFragment. The constructor finds each
 * required view in the inflated layout and assigns it to the fragment's fields. It also installs
 * debouncing click listeners that call levelSelectorClicked or editMedicationClicked. The three
 * clickable views are kept in fields so that unbind can remove their listeners. unbind clears the
 * fragment's view fields and the listeners, and can run only once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class SingleMedicationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private SingleMedicationFragment target;

  /**
   * Holds the R.id.no button, so unbind can remove its listener.
   */
  private View view7f0900ee;

  /**
   * Holds the R.id.yes button, so unbind can remove its listener.
   */
  private View view7f09019b;

  /**
   * Holds the edit_medication view, so unbind can remove its listener.
   */
  private View view7f090091;

  @UiThread
  public SingleMedicationFragment_ViewBinding(final SingleMedicationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.mLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mLevelIndicator'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'selector'", RadioGroup.class);
    target.mSelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mSelectorLabel'", TextView.class);
    target.mDoseTook = Utils.findRequiredViewAsType(source, R.id.dose_took, "field 'mDoseTook'", TextView.class);
    // The no button is both a field and a click source, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.no, "field 'noButton' and method 'levelSelectorClicked'");
    target.noButton = Utils.castView(view, R.id.no, "field 'noButton'", RadioButton.class);
    view7f0900ee = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, which keeps
    // a double tap from reaching the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The yes and no listeners call the same fragment method; the view passed in tells them
        // apart.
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
    // edit_medication has no field, only a listener, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.edit_medication, "method 'editMedicationClicked'");
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMedicationClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleMedicationFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelIndicator = null;
    target.selector = null;
    target.mSelectorLabel = null;
    target.mDoseTook = null;
    target.noButton = null;
    target.yesButton = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners, which capture target.
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
  }
}
