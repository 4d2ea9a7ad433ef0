/*
 * Runs a dialog that creates a new dosing protocol or edits an existing one, collecting name,
 * substance, dose, units and one of three schedule kinds: days of week, days on/off, or open.
 * onCreateDialog opens a Realm, builds the presenter over a service using it, inflates and binds
 * the form, and prefills it when setFromSettings has supplied a protocol to edit. Pressing the
 * positive button only opens a confirmation dialog; its "yes" reads the form as raw strings and
 * hands them to presenter.saveClicked. The remaining public methods implement the view interface:
 * they set or clear field errors, expose the edit state, and dismiss or refresh the parent
 * screens. The Realm stays open for the dialog's life and is closed in onDestroyView.
 */
package com.lorrozo.tracker.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.preferences.ProtocolsPreferenceActivity;
import com.lorrozo.tracker.presenters.AddProtocolDialogFragmentPresenter;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.ProtocolFragmentPresenter;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.services.AddProtocolDialogFragmentService;
import com.lorrozo.tracker.util.InputFilterMinMax;
import com.lorrozo.tracker.views.AddProtocolDialogFragmentView;

import io.realm.Realm;

import java.util.Date;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class AddProtocolDialogFragment extends DialogFragment implements AddProtocolDialogFragmentView {
    /**
     * Suggestions for the name field; picking "Stamets" or "Fadiman" also fires
     * protocolNameChanged, which prefills the matching schedule.
     */
    static final String[] PROTOCOLS = new String[] {"Stamets", "Fadiman"};
    /**
     * Suggestion lists for the substance and units fields; these only offer choices, and any typed
     * text is accepted.
     */
    static final String[] SUBSTANCES = new String[] {"Lion's Mane", "Vitamin B", "Ashwaganda", "L-creatine"};
    static final String[] UNITS = new String[] {"g", "mg", "µg", "pill", "capsule", "drop"};

    @BindView(R.id.protocol_start_date) TextView protocolStartDate;
    @BindView(R.id.add_protocol_name) EditText protocolNameText;
    @BindView(R.id.add_protocol_substance) EditText protocolSubstanceText;
    @BindView(R.id.add_protocol_dosage) EditText protocolDosageText;
    @BindView(R.id.add_protocol_units) EditText protocolUnitsText;
    @BindView(R.id.add_protocol_days_on) EditText protocolDaysOn;
    @BindView(R.id.add_protocol_days_off) EditText protocolDaysOff;
    /**
     * skipAfterWeeks1 sits in the days on/off panel and skipAfterWeeks2 in the days-of-week panel;
     * the save handler reads whichever belongs to the checked schedule.
     */
    @BindView(R.id.add_protocol_skip_week_after1) EditText skipAfterWeeks1;
    @BindView(R.id.add_protocol_skip_week_after2) EditText skipAfterWeeks2;
    @BindView(R.id.days_of_week_monday_choice) CheckBox protocolMondayCheckbox;
    @BindView(R.id.days_of_week_tuesday_choice) CheckBox protocolTuesdayCheckbox;
    @BindView(R.id.days_of_week_wednesday_choice) CheckBox protocolWednesdayCheckbox;
    @BindView(R.id.days_of_week_thursday_choice) CheckBox protocolThursdayCheckbox;
    @BindView(R.id.days_of_week_friday_choice) CheckBox protocolFridayCheckbox;
    @BindView(R.id.days_of_week_saturday_choice) CheckBox protocolSaturdayCheckbox;
    @BindView(R.id.days_of_week_sunday_choice) CheckBox protocolSundayCheckbox;
    @BindView(R.id.days_of_week_title) TextView daysOfWeekTitle;
    @BindView(R.id.days_of_week_details) LinearLayout daysOfWeekDetailsLayout;
    @BindView(R.id.days_on_off_details) LinearLayout daysOnOffDetailsLayout;
    @BindView(R.id.open_protocol_details) LinearLayout openProtocolDetailsLayout;
    @BindView(R.id.schedule_choice_title) TextView scheduleChoiceTitle;
    @BindView(R.id.schedule_choice) RadioGroup scheduleChoice;
    @BindView(R.id.days_of_week_choice) RadioButton daysOfWeekChoice;
    @BindView(R.id.days_on_off_choice) RadioButton daysOnOffChoice;
    @BindView(R.id.open_protocol_choice) RadioButton openProtocolChoice;

    AddProtocolDialogFragmentPresenter presenter;

    /**
     * Both are set only through setFromSettings; a non-null toEditProtocol puts the dialog in edit
     * mode, which changes the positive button label, prefills the form and picks different
     * confirmation messages.
     */
    private boolean fromSettings = false;
    private Protocol toEditProtocol;
    /**
     * Opened in onCreateDialog and shared with the presenter's service and the isActive check;
     * closed in onDestroyView.
     */
    private Realm realm;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // DialogFragment creates its dialog before onActivityCreated runs, so getDialog() is
        // available here to request the keyboard when the window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        presenter = new AddProtocolDialogFragmentPresenter(this, new AddProtocolDialogFragmentService(realm));

        // The root is null because AlertDialog supplies the container once the view is passed to
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout._dialog_add_protocol, null);

        // Each of the three autocomplete fields gets its own adapter over one of the static
        // arrays; the adapter and textView variables are reused for each.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(),
                        R.layout._dropdown_item_1line, PROTOCOLS);
        AutoCompleteTextView textView =
                (AutoCompleteTextView) view.findViewById(R.id.add_protocol_name);
        textView.setAdapter(adapter);

        adapter =
                new ArrayAdapter<String>(getContext(),
                        R.layout._dropdown_item_1line, SUBSTANCES);
        textView =
                (AutoCompleteTextView) view.findViewById(R.id.add_protocol_substance);
        textView.setAdapter(adapter);

        adapter =
                new ArrayAdapter<String>(getContext(),
                        R.layout._dropdown_item_1line, UNITS);
        textView =
                (AutoCompleteTextView) view.findViewById(R.id.add_protocol_units);
        textView.setAdapter(adapter);

        // The start date is read once and captured, so the date shown in the form and the one
        // passed to saveClicked are the same value however long the dialog stays open.
        final Date startDate = presenter.getStartDate();

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton((toEditProtocol == null ? R.string.begin_protocol : R.string.update_protocol), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing more; this is overridden in showListener for custom closing
                    }
                })
                .create();

        // Replacing the positive button's click handler after show stops AlertDialog from closing
        // the form on every click, so it stays open when the presenter reports missing fields;
        // closing on success goes through dismissDialogAndRefreshParent.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog has been shown, which is why
                // this is done inside onShow.
                Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                posButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // the confirmation message depends on whether name or substance is changing
                        int confirmMsg;

                        if (toEditProtocol != null) {
                            // check if name or substance changed first
                            String updatedName = protocolNameText.getText().toString();
                            String updatedSubstance = protocolSubstanceText.getText().toString();

                            // Typed text is trimmed and compared ignoring case, so editing a
                            // protocol named "Stamets" and leaving " stamets " with the substance
                            // unchanged takes the not-changed branch.
                            if (updatedName == null || !updatedName.trim().equalsIgnoreCase(toEditProtocol.realmGet$name())
                                    || updatedSubstance == null || !updatedSubstance.trim().equalsIgnoreCase(toEditProtocol.realmGet$substance())) {

                                // name or substance IS being changed
                                confirmMsg = R.string.update_protocol_confirm_new;
                            }
                            else {
                                // name and substance are NOT being changed
                                confirmMsg = toEditProtocol.isActive(realm) ? R.string.update_protocol_confirm : R.string.update_protocol_confirm_not_active;
                            }
                        }
                        else {
                            confirmMsg = R.string.begin_protocol_confirm;
                        }

                        // Cancelling this second dialog closes only the confirmation, leaving the
                        // form and its input in place.
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(confirmMsg))
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Every value is passed as text; parsing and checking are
                                        // left to the presenter.
                                        String name = protocolNameText.getText().toString();
                                        String substance = protocolSubstanceText.getText().toString();
                                        String dosage = protocolDosageText.getText().toString();
                                        String units = protocolUnitsText.getText().toString();
                                        // Values belonging to schedule kinds other than the
                                        // checked one stay null.
                                        String daysForSkip = null;
                                        String daysOn = null;
                                        String daysOff = null;
                                        Boolean mon = null;
                                        Boolean tue = null;
                                        Boolean wed = null;
                                        Boolean thu = null;
                                        Boolean fri = null;
                                        Boolean sat = null;
                                        Boolean sun = null;
                                        boolean valid = true;

                                        // Each radio id fills only its own fields: days of week
                                        // reads the seven checkboxes and skipAfterWeeks2, days
                                        // on/off reads the two counts and skipAfterWeeks1, and
                                        // open protocol sends "0" for both counts. With no radio
                                        // checked the id is -1, so valid becomes false and the
                                        // call still goes to saveClicked.
                                        switch (scheduleChoice.getCheckedRadioButtonId()) {
                                            case R.id.days_of_week_choice:
                                                daysForSkip = skipAfterWeeks2.getText().toString();
                                                mon = protocolMondayCheckbox.isChecked();
                                                tue = protocolTuesdayCheckbox.isChecked();
                                                wed = protocolWednesdayCheckbox.isChecked();
                                                thu = protocolThursdayCheckbox.isChecked();
                                                fri = protocolFridayCheckbox.isChecked();
                                                sat = protocolSaturdayCheckbox.isChecked();
                                                sun = protocolSundayCheckbox.isChecked();
                                                break;
                                            case R.id.days_on_off_choice:
                                                daysForSkip = skipAfterWeeks1.getText().toString();
                                                daysOn = protocolDaysOn.getText().toString();
                                                daysOff = protocolDaysOff.getText().toString();
                                                break;
                                            case R.id.open_protocol_choice:
                                                daysOn = "0";
                                                daysOff = "0";
                                                break;
                                            default:
                                                valid = false;
                                        }
                                        // The form is not dismissed here; it stays open until
                                        // dismissDialogAndRefreshParent is called.
                                        presenter.saveClicked(toEditProtocol, startDate, name, substance, dosage, units,
                                                daysForSkip, daysOn, daysOff, mon, tue, wed, thu, fri, sat, sun, valid);
                                    }
                                })
                                .show();
                    }
                });
            }
        });

        // A plain TextView replaces the default title so its padding, 20sp size and colour can be
        // set directly.
        TextView titleView = new TextView(getContext());
        titleView.setText(getString(R.string.add_protocol_dialog_title));
        titleView.setPadding(19, 15, 15, 15);
        titleView.setTextSize(20f);
        titleView.setTextColor(Color.DKGRAY);
        dialog.setCustomTitle(titleView);

        // Binding must happen before the bound fields are touched below; the click handlers above
        // read bound fields only when pressed, after binding has run.
        ButterKnife.bind(this, view);
        protocolStartDate.setText(Entry.niceDateFormat.format(startDate));
        // setFilters replaces any existing filters with a single InputFilterMinMax, given bounds 1
        // to 5 for days on and 1 to 60 for days off.
        protocolDaysOn.setFilters(new InputFilter[] { new InputFilterMinMax("1", "5")});
        protocolDaysOff.setFilters(new InputFilter[] { new InputFilterMinMax("1", "60")});

        if (toEditProtocol != null) {
            protocolNameText.setText(toEditProtocol.realmGet$name());
            protocolNameText.setSelectAllOnFocus(true);
            // The numeric dose is converted with String.valueOf so the text field can hold it.
            protocolDosageText.setText(String.valueOf(toEditProtocol.realmGet$dose()));
            protocolDosageText.setSelectAllOnFocus(true);
            protocolUnitsText.setText(toEditProtocol.realmGet$units());
            protocolUnitsText.setSelectAllOnFocus(true);
            protocolSubstanceText.setText(toEditProtocol.realmGet$substance());
            protocolSubstanceText.setSelectAllOnFocus(true);

            Protocol.ScheduleType st = toEditProtocol.getScheduleType();
            // All three panels are hidden first and the switch reveals only the one matching the
            // stored schedule type, the same pattern scheduleChoiceChanged uses.
            daysOfWeekDetailsLayout.setVisibility(View.GONE);
            daysOnOffDetailsLayout.setVisibility(View.GONE);
            openProtocolDetailsLayout.setVisibility(View.GONE);

            switch (st) {
                case DAYS_OF_WEEK:
                    protocolMondayCheckbox.setChecked(toEditProtocol.realmGet$monOn());
                    protocolTuesdayCheckbox.setChecked(toEditProtocol.realmGet$tueOn());
                    protocolWednesdayCheckbox.setChecked(toEditProtocol.realmGet$wedOn());
                    protocolThursdayCheckbox.setChecked(toEditProtocol.realmGet$thuOn());
                    protocolFridayCheckbox.setChecked(toEditProtocol.realmGet$friOn());
                    protocolSaturdayCheckbox.setChecked(toEditProtocol.realmGet$satOn());
                    protocolSundayCheckbox.setChecked(toEditProtocol.realmGet$sunOn());

                    daysOfWeekChoice.setChecked(true);
                    daysOfWeekDetailsLayout.setVisibility(View.VISIBLE);

                    // weeksOn may be null; then the skip field keeps its layout text, otherwise a
                    // value of 3 shows as "3".
                    if (toEditProtocol.realmGet$weeksOn() != null) {
                        skipAfterWeeks2.setText(String.valueOf(toEditProtocol.realmGet$weeksOn()));
                    }

                    break;
                case DAYS_ON_OFF:
                    protocolDaysOn.setText(String.valueOf(toEditProtocol.realmGet$daysOn()));
                    protocolDaysOff.setText(String.valueOf(toEditProtocol.realmGet$daysOff()));
                    protocolDaysOn.setSelectAllOnFocus(true);
                    protocolDaysOff.setSelectAllOnFocus(true);
                    daysOnOffChoice.setChecked(true);
                    daysOnOffDetailsLayout.setVisibility(View.VISIBLE);

                    if (toEditProtocol.realmGet$weeksOn() != null) {
                        skipAfterWeeks1.setText(String.valueOf(toEditProtocol.realmGet$weeksOn()));
                    }

                    break;
                // The open schedule has no detail fields, so only the radio and its panel are set.
                case OPEN_PROTOCOL:
                    openProtocolChoice.setChecked(true);
                    openProtocolDetailsLayout.setVisibility(View.VISIBLE);

                    break;
            }

            new Date();

        }

        return dialog;
    }

    /**
     * Shared by the three autocomplete fields: gaining focus opens the full suggestion list
     * without any typing, and losing focus closes it. The cast relies on all three ids being
     * AutoCompleteTextView in the layout.
     */
    @OnFocusChange({R.id.add_protocol_name, R.id.add_protocol_substance, R.id.add_protocol_units})
    public void protocolNameFocused(View v) {
        AutoCompleteTextView et = (AutoCompleteTextView)v;

        if (v.isFocused()) {
            et.showDropDown();
        }
        else {
            et.dismissDropDown();
        }
    }

    /**
     * Swaps a blank field with the "not applicable" text: leaving an empty or whitespace-only
     * field fills in the marker, and returning to a field showing the marker clears it so a number
     * can be typed straight away.
     */
    @OnFocusChange({R.id.add_protocol_skip_week_after1, R.id.add_protocol_skip_week_after2})
    public void skipAfterWeeksFocused(View v) {
        EditText et = (EditText)v;
        boolean focused = v.isFocused();
        String value = et.getText().toString();

        if (!focused) {
            if (value == null || value.trim().equals(""))
                et.setText(getString(R.string.not_applicable));
        }
        else {
            if (value != null && value.trim().equals(getString(R.string.not_applicable))) {
                et.setText("");
            }
        }
    }

    /**
     * Clears schedule errors and hides every panel, then shows only the panel of the clicked radio
     * button, so exactly one panel is visible after each click.
     */
    @OnClick({R.id.days_of_week_choice, R.id.days_on_off_choice, R.id.open_protocol_choice})
    public void scheduleChoiceChanged(View view) {
        hideRequiredSchedule();
        daysOfWeekDetailsLayout.setVisibility(View.GONE);
        daysOnOffDetailsLayout.setVisibility(View.GONE);
        openProtocolDetailsLayout.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.days_of_week_choice:
                daysOfWeekDetailsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.days_on_off_choice:
                daysOnOffDetailsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.open_protocol_choice:
                openProtocolDetailsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The presenter's service was built on this same instance, so it cannot use the Realm
        // after this point.
        realm.close();
    }

    @Override
    public void showRequiredName() {
        String required = getString(R.string.required);

        protocolNameText.setError(required);
    }

    @Override
    public void showRequiredSubstance() {
        String required = getString(R.string.required);

        protocolSubstanceText.setError(required);
    }

    @Override
    public void showRequiredDosage() {
        String required = getString(R.string.required);

        protocolDosageText.setError(required);
    }

    @Override
    public void showNumberDosage() {
        String numberRequired = getString(R.string.number_required);
        protocolDosageText.setError(numberRequired);
    }

    @Override
    public void showRequiredUnits() {
        String required = getString(R.string.required);

        protocolUnitsText.setError(required);
    }

    /**
     * Flags the days on, days off and days-of-week title together whatever schedule is chosen;
     * hideRequiredSchedule clears all three plus the schedule title.
     */
    @Override
    public void showRequiredSchedule() {
        String required = getString(R.string.required);

        protocolDaysOff.setError(required);
        protocolDaysOn.setError(required);
        daysOfWeekTitle.setError(required);
    }

    @Override
    public void showRequiredScheduleChoice() {
        String required = getString(R.string.required);

        scheduleChoiceTitle.setError(required);
    }

    /**
     * Run on every schedule radio click, so errors from an earlier save attempt disappear as soon
     * as the schedule is changed.
     */
    private void hideRequiredSchedule() {
        protocolDaysOff.setError(null);
        protocolDaysOn.setError(null);
        daysOfWeekTitle.setError(null);
        scheduleChoiceTitle.setError(null);
    }

    @Override
    public void setFromSettings(boolean value, Protocol toEditProtocol) {
        this.fromSettings = value;
        this.toEditProtocol = toEditProtocol;
    }

    @Override
    public boolean isFromSettings() {
        return fromSettings;
    }

    @Override
    public Protocol getToEditProtocol() {
        return toEditProtocol;
    }

    @Override
    public void refreshSettings() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above a running
        // ProtocolsPreferenceActivity, so the protocol settings screen is shown again with the
        // saved change.
        Intent newSettings = new Intent().setClass(getContext(), ProtocolsPreferenceActivity.class);
        newSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        getContext().startActivity(newSettings);
    }

    @Override
    public void hideRequired() {
        protocolNameText.setError(null);
        protocolDosageText.setError(null);
        protocolUnitsText.setError(null);
    }

    @Override
    public void dismissDialogAndRefreshParent() {
        // After dismissing, the protocol list presenter is fetched through the journal presenter
        // singleton; edits trigger a refresh first, while new protocols only get refreshView.
        getDialog().dismiss();
        ProtocolFragmentPresenter presenter = JournalFragmentPresenter.getInstance().getProtocolFragmentPresenter();

        if (toEditProtocol != null) {
            presenter.triggerRefresh();
        }

        presenter.refreshView();
    }

    @OnTextChanged(R.id.add_protocol_name)
    public void protocolNameChanged(CharSequence protocolName) {
        String name = protocolName.toString();

        // Fires on every text change, including a choice from the dropdown, and matches only the
        // exact name ignoring case with no trimming, so "Stamets " does not prefill. It also
        // overwrites dose, units and schedule when editing an existing protocol.
        if ("Stamets".equalsIgnoreCase(name)) {
            prefillStametsProtocol();
        }
        else if ("Fadiman".equalsIgnoreCase(name)) {
            prefillFadimanProtocol();
        }
    }

    private void prefillStametsProtocol() {
        // Stamets preset: 0.1 g on a 5 days on, 2 days off cycle; substance is left for the user
        // to enter.
        protocolDosageText.setText(".1");
        protocolUnitsText.setText("g");
        // Checking the radio in code does not go through the OnClick handler, so the panel
        // visibility is set here by hand.
        daysOnOffChoice.setChecked(true);
        protocolDaysOn.setText("5");
        protocolDaysOff.setText("2");
        daysOfWeekDetailsLayout.setVisibility(View.GONE);
        daysOnOffDetailsLayout.setVisibility(View.VISIBLE);
        openProtocolDetailsLayout.setVisibility(View.GONE);

        Toast.makeText(getContext(), "Stamets protocol has been pre-filled.  Please enter a SUBSTANCE", Toast.LENGTH_LONG).show();
    }

    private void prefillFadimanProtocol() {
        // Fadiman preset: 5 µg on a 1 day on, 2 days off cycle, shown in the days on/off panel.
        protocolDosageText.setText("5");
        protocolUnitsText.setText("µg");
        daysOnOffChoice.setChecked(true);
        protocolDaysOn.setText("1");
        protocolDaysOff.setText("2");
        daysOfWeekDetailsLayout.setVisibility(View.GONE);
        daysOnOffDetailsLayout.setVisibility(View.VISIBLE);
        openProtocolDetailsLayout.setVisibility(View.GONE);

        Toast.makeText(getContext(), "Fadiman protocol has been pre-filled.  Please enter a SUBSTANCE", Toast.LENGTH_LONG).show();
    }

}
