/*
 * Connects an AddProtocolDialogFragment to the views of its layout and routes their events to the
 * fragment's handler methods. The constructor looks up each view by resource id under the given
 * root and stores it in a field of the target. For the name, substance, units, schedule-choice and
 * skip-week views it also registers focus, text or click listeners that call back into the target.
 * It keeps its own references to the views that carry listeners, so unbind, which may be called
 * only once, can detach those listeners and null every target field.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrozo.tracker.R;

public class AddProtocolDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private AddProtocolDialogFragment target;

  /**
   * The name field's view, kept so unbind can remove both its focus listener and its text watcher.
   */
  private View view7f09002e;

  /**
   * The exact watcher instance added to the name field; removeTextChangedListener needs this same
   * object to detach it.
   */
  private TextWatcher view7f09002eTextWatcher;

  /**
   * The substance view (and the units view below) is kept only so unbind can clear its focus
   * listener.
   */
  private View view7f090031;

  private View view7f090032;

  /**
   * The three schedule radio buttons, held here and in the next two fields, are kept only so
   * unbind can clear their click listeners.
   */
  private View view7f09007b;

  private View view7f090071;

  private View view7f0900f9;

  /**
   * The two skip-week fields, here and below, are kept only so unbind can clear their focus
   * listeners.
   */
  private View view7f09002f;

  private View view7f090030;

  public AddProtocolDialogFragment_ViewBinding(final AddProtocolDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredView and its typed variants throw an IllegalStateException if the id is absent
    // under source or the view has the wrong type, and the quoted description names the field and
    // methods in that message, so the layout must contain every id used here.
    target.protocolStartDate = Utils.findRequiredViewAsType(source, R.id.protocol_start_date, "field 'protocolStartDate'", TextView.class);
    View view;
    // The name view is fetched once untyped so the same View can be cast into the field and also
    // given listeners.
    view = Utils.findRequiredView(source, R.id.add_protocol_name, "field 'protocolNameText', method 'protocolNameFocused', and method 'protocolNameChanged'");
    target.protocolNameText = Utils.castView(view, R.id.add_protocol_name, "field 'protocolNameText'", EditText.class);
    view7f09002e = view;
    // Fires on both gaining and losing focus; hasFocus is not passed on, so protocolNameFocused
    // receives only the view on either transition.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.protocolNameFocused(v);
      }
    });
    ((TextView) view).addTextChangedListener(view7f09002eTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.protocolNameChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = Utils.findRequiredView(source, R.id.add_protocol_substance, "field 'protocolSubstanceText' and method 'protocolNameFocused'");
    target.protocolSubstanceText = Utils.castView(view, R.id.add_protocol_substance, "field 'protocolSubstanceText'", EditText.class);
    view7f090031 = view;
    // Substance reuses the name field's focus handler, as does the units field below, so the
    // target can tell the three fields apart only by the view it receives.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.protocolNameFocused(v);
      }
    });
    // Dosage gets no listener, so no reference to it is kept for unbind.
    target.protocolDosageText = Utils.findRequiredViewAsType(source, R.id.add_protocol_dosage, "field 'protocolDosageText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_protocol_units, "field 'protocolUnitsText' and method 'protocolNameFocused'");
    target.protocolUnitsText = Utils.castView(view, R.id.add_protocol_units, "field 'protocolUnitsText'", EditText.class);
    view7f090032 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.protocolNameFocused(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.days_on_off_choice, "field 'daysOnOffChoice' and method 'scheduleChoiceChanged'");
    target.daysOnOffChoice = Utils.castView(view, R.id.days_on_off_choice, "field 'daysOnOffChoice'", RadioButton.class);
    view7f09007b = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled and re-enabled, so a rapid double tap calls scheduleChoiceChanged once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scheduleChoiceChanged(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.days_of_week_choice, "field 'daysOfWeekChoice' and method 'scheduleChoiceChanged'");
    target.daysOfWeekChoice = Utils.castView(view, R.id.days_of_week_choice, "field 'daysOfWeekChoice'", RadioButton.class);
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scheduleChoiceChanged(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_protocol_choice, "field 'openProtocolChoice' and method 'scheduleChoiceChanged'");
    target.openProtocolChoice = Utils.castView(view, R.id.open_protocol_choice, "field 'openProtocolChoice'", RadioButton.class);
    view7f0900f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scheduleChoiceChanged(v);
      }
    });
    // The group and every view from here to the weekday checkboxes are only assigned; no listeners
    // are attached to them.
    target.scheduleChoice = Utils.findRequiredViewAsType(source, R.id.schedule_choice, "field 'scheduleChoice'", RadioGroup.class);
    target.scheduleChoiceTitle = Utils.findRequiredViewAsType(source, R.id.schedule_choice_title, "field 'scheduleChoiceTitle'", TextView.class);
    target.protocolDaysOn = Utils.findRequiredViewAsType(source, R.id.add_protocol_days_on, "field 'protocolDaysOn'", EditText.class);
    target.protocolDaysOff = Utils.findRequiredViewAsType(source, R.id.add_protocol_days_off, "field 'protocolDaysOff'", EditText.class);
    target.daysOfWeekTitle = Utils.findRequiredViewAsType(source, R.id.days_of_week_title, "field 'daysOfWeekTitle'", TextView.class);
    target.daysOfWeekDetailsLayout = Utils.findRequiredViewAsType(source, R.id.days_of_week_details, "field 'daysOfWeekDetailsLayout'", LinearLayout.class);
    target.daysOnOffDetailsLayout = Utils.findRequiredViewAsType(source, R.id.days_on_off_details, "field 'daysOnOffDetailsLayout'", LinearLayout.class);
    target.openProtocolDetailsLayout = Utils.findRequiredViewAsType(source, R.id.open_protocol_details, "field 'openProtocolDetailsLayout'", LinearLayout.class);
    target.protocolMondayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_monday_choice, "field 'protocolMondayCheckbox'", CheckBox.class);
    target.protocolTuesdayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_tuesday_choice, "field 'protocolTuesdayCheckbox'", CheckBox.class);
    target.protocolWednesdayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_wednesday_choice, "field 'protocolWednesdayCheckbox'", CheckBox.class);
    target.protocolThursdayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_thursday_choice, "field 'protocolThursdayCheckbox'", CheckBox.class);
    target.protocolFridayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_friday_choice, "field 'protocolFridayCheckbox'", CheckBox.class);
    target.protocolSaturdayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_saturday_choice, "field 'protocolSaturdayCheckbox'", CheckBox.class);
    target.protocolSundayCheckbox = Utils.findRequiredViewAsType(source, R.id.days_of_week_sunday_choice, "field 'protocolSundayCheckbox'", CheckBox.class);
    // Both skip-week fields share skipAfterWeeksFocused, which is called on focus gain and loss
    // alike.
    view = Utils.findRequiredView(source, R.id.add_protocol_skip_week_after1, "field 'skipAfterWeeks1' and method 'skipAfterWeeksFocused'");
    target.skipAfterWeeks1 = Utils.castView(view, R.id.add_protocol_skip_week_after1, "field 'skipAfterWeeks1'", EditText.class);
    view7f09002f = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.skipAfterWeeksFocused(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_protocol_skip_week_after2, "field 'skipAfterWeeks2' and method 'skipAfterWeeksFocused'");
    target.skipAfterWeeks2 = Utils.castView(view, R.id.add_protocol_skip_week_after2, "field 'skipAfterWeeks2'", EditText.class);
    view7f090030 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.skipAfterWeeksFocused(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local so the field can be nulled before the clean-up; a second call
    // then finds null and throws.
    AddProtocolDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field on the fragment so the fragment holds no views after unbind.
    target.protocolStartDate = null;
    target.protocolNameText = null;
    target.protocolSubstanceText = null;
    target.protocolDosageText = null;
    target.protocolUnitsText = null;
    target.daysOnOffChoice = null;
    target.daysOfWeekChoice = null;
    target.openProtocolChoice = null;
    target.scheduleChoice = null;
    target.scheduleChoiceTitle = null;
    target.protocolDaysOn = null;
    target.protocolDaysOff = null;
    target.daysOfWeekTitle = null;
    target.daysOfWeekDetailsLayout = null;
    target.daysOnOffDetailsLayout = null;
    target.openProtocolDetailsLayout = null;
    target.protocolMondayCheckbox = null;
    target.protocolTuesdayCheckbox = null;
    target.protocolWednesdayCheckbox = null;
    target.protocolThursdayCheckbox = null;
    target.protocolFridayCheckbox = null;
    target.protocolSaturdayCheckbox = null;
    target.protocolSundayCheckbox = null;
    target.skipAfterWeeks1 = null;
    target.skipAfterWeeks2 = null;

    // Each listener is detached before its reference is dropped, so views that outlive this
    // binding no longer call into the fragment.
    view7f09002e.setOnFocusChangeListener(null);
    ((TextView) view7f09002e).removeTextChangedListener(view7f09002eTextWatcher);
    view7f09002eTextWatcher = null;
    view7f09002e = null;
    view7f090031.setOnFocusChangeListener(null);
    view7f090031 = null;
    view7f090032.setOnFocusChangeListener(null);
    view7f090032 = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
    view7f09002f.setOnFocusChangeListener(null);
    view7f09002f = null;
    view7f090030.setOnFocusChangeListener(null);
    view7f090030 = null;
  }
}
