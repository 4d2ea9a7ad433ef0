/*
 * Does the work behind ButterKnife.bind for GraphFragment. It looks up each bound view in the
 * inflated layout, stores it in the fragment's fields, and attaches debounced click listeners that
 * call nextMonthClicked and prevMonthClicked. unbind undoes both and can run only once. Each
 * required lookup fails immediately if the layout lacks the id or the view has a different type.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class GraphFragment_ViewBinding implements Unbinder {
  private GraphFragment target;

  /**
   * Holds the month_next view so unbind can remove its listener after the fragment's field has
   * been nulled.
   */
  private View view7f0900e4;

  /**
   * Holds the month_prev view, which has no field on the fragment and is reachable only through
   * this reference.
   */
  private View view7f0900e5;

  public GraphFragment_ViewBinding(final GraphFragment target, View source) {
    this.target = target;

    View view;
    target.mMonthIndicator = Utils.findRequiredViewAsType(source, R.id.month_indicator, "field 'mMonthIndicator'", TextView.class);
    // A single lookup serves both the mBtnMonthNext field and the nextMonthClicked listener.
    view = Utils.findRequiredView(source, R.id.month_next, "field 'mBtnMonthNext' and method 'nextMonthClicked'");
    target.mBtnMonthNext = Utils.castView(view, R.id.month_next, "field 'mBtnMonthNext'", ImageButton.class);
    view7f0900e4 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps does not
    // advance several months.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMonthClicked();
      }
    });
    target.mMicrodoseFragmentContainer = Utils.findRequiredViewAsType(source, R.id.microdose_fragment_container, "field 'mMicrodoseFragmentContainer'", ImageView.class);
    target.mSleepGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.sleep_graph_fragment_container, "field 'mSleepGraphFragmentContainer'", ImageView.class);
    target.mLowHighGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.low_high_graph_fragment_container, "field 'mLowHighGraphFragmentContainer'", ImageView.class);
    target.mYesNoGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.yes_no_graph_fragment_container, "field 'mYesNoGraphFragmentContainer'", ImageView.class);
    target.mWeightGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.weight_graph_fragment_container, "field 'mWeightGraphFragmentContainer'", ImageView.class);
    target.mCustomNumbersGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.custom_numbers_graph_fragment_container, "field 'mCustomNumbersGraphFragmentContainer'", LinearLayout.class);
    target.mMedicationsGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.medications_graph_fragment_container, "field 'mMedicationsGraphFragmentContainer'", ImageView.class);
    target.mMenstrualGraphFragmentContainer = Utils.findRequiredViewAsType(source, R.id.menstrual_graph_fragment_container, "field 'mMenstrualGraphFragmentContainer'", ImageView.class);
    // This lookup only wires the click, since no fragment field is annotated with month_prev.
    view = Utils.findRequiredView(source, R.id.month_prev, "method 'prevMonthClicked'");
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevMonthClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GraphFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthIndicator = null;
    target.mBtnMonthNext = null;
    target.mMicrodoseFragmentContainer = null;
    target.mSleepGraphFragmentContainer = null;
    target.mLowHighGraphFragmentContainer = null;
    target.mYesNoGraphFragmentContainer = null;
    target.mWeightGraphFragmentContainer = null;
    target.mCustomNumbersGraphFragmentContainer = null;
    target.mMedicationsGraphFragmentContainer = null;
    target.mMenstrualGraphFragmentContainer = null;

    // Detaching the listeners means the views no longer call back into the fragment after its
    // bindings are gone.
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
  }
}
