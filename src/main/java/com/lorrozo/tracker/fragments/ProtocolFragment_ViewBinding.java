/*
 * Connects ProtocolFragment's annotated fields and click handlers to the views of its inflated
 * layout, and undoes this on unbind. The constructor looks up each id in source, which throws with
 * the field or method named if a view is missing or of the wrong type. It stores each view in the
 * target's field and attaches listeners that forward clicks to the target. Views with listeners
 * are also kept here so unbind can detach those listeners. unbind clears the target's fields and
 * removes the listeners, and it may run only once.
 */
package com.lorrozo.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class ProtocolFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds it null and throws.
   */
  private ProtocolFragment target;

  /**
   * These are kept only so unbind can remove the listeners attached to them; yes, no and
   * add_intention_inline have listeners but no field in the target.
   */
  private View protocolNameView;
  private View protocolStartedView;
  private View protocolSubstanceView;
  private View protocolScheduleView;
  private View expandProtocolButtonView;
  private View yesView;
  private View noView;
  private View addIntentionView;

  public ProtocolFragment_ViewBinding(ProtocolFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the view is missing, naming both
    // the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.protocol_name, "field 'mProtocolName' and method 'editProtocol'");
    target.mProtocolName = Utils.castView(view, R.id.protocol_name, "field 'mProtocolName'", Button.class);
    protocolNameView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap starts editing once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_started, "field 'mProtocolStarted' and method 'editProtocol'");
    target.mProtocolStarted = Utils.castView(view, R.id.protocol_started, "field 'mProtocolStarted'", Button.class);
    protocolStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_substance, "field 'mProtocolSubstance' and method 'editProtocol'");
    target.mProtocolSubstance = Utils.castView(view, R.id.protocol_substance, "field 'mProtocolSubstance'", Button.class);
    protocolSubstanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_schedule, "field 'mProtocolSchedule' and method 'editProtocol'");
    target.mProtocolSchedule = Utils.castView(view, R.id.protocol_schedule, "field 'mProtocolSchedule'", Button.class);
    protocolScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProtocol();
      }
    });
    // Views without a click handler are found and cast in one step.
    target.mProtocolDetails = Utils.findRequiredViewAsType(source, R.id.protocol_details, "field 'mProtocolDetails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.expand_protocol_button, "field 'mExpandProtocolButton' and method 'expandProtocolDetails'");
    target.mExpandProtocolButton = Utils.castView(view, R.id.expand_protocol_button, "field 'mExpandProtocolButton'", ImageButton.class);
    expandProtocolButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandProtocolDetails();
      }
    });
    target.mIntentionsContainer = Utils.findRequiredViewAsType(source, R.id.protocol_intentions_fragment_container, "field 'mIntentionsContainer'", LinearLayout.class);
    target.mMicrodaySelectorLabel = Utils.findRequiredViewAsType(source, R.id.selector_label, "field 'mMicrodaySelectorLabel'", TextView.class);
    target.mMicrodayLevelIndicator = Utils.findRequiredViewAsType(source, R.id.level_indicator, "field 'mMicrodayLevelIndicator'", TextView.class);
    target.microdaySelector = Utils.findRequiredViewAsType(source, R.id.selector_group, "field 'microdaySelector'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.yes, "method 'microdayLevelSelectorClicked'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the fragment can hand its id to the presenter.
        target.microdayLevelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'microdayLevelSelectorClicked'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.microdayLevelSelectorClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_intention_inline, "method 'addIntentionButtonClicked'");
    addIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIntentionButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolFragment target = this.target;
    // Guards against a second unbind, which has nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, ProtocolFragment code that still runs sees these fields as null; the runnable in
    // setSelectorButton checks for that.
    target.mProtocolName = null;
    target.mProtocolStarted = null;
    target.mProtocolSubstance = null;
    target.mProtocolSchedule = null;
    target.mProtocolDetails = null;
    target.mExpandProtocolButton = null;
    target.mIntentionsContainer = null;
    target.mMicrodaySelectorLabel = null;
    target.mMicrodayLevelIndicator = null;
    target.microdaySelector = null;

    // Detaching the listeners drops the views' references back to the fragment.
    protocolNameView.setOnClickListener(null);
    protocolNameView = null;
    protocolStartedView.setOnClickListener(null);
    protocolStartedView = null;
    protocolSubstanceView.setOnClickListener(null);
    protocolSubstanceView = null;
    protocolScheduleView.setOnClickListener(null);
    protocolScheduleView = null;
    expandProtocolButtonView.setOnClickListener(null);
    expandProtocolButtonView = null;
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
    addIntentionView.setOnClickListener(null);
    addIntentionView = null;
  }
}
