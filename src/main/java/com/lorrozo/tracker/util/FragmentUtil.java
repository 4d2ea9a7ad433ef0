/*
 * Opens the app's dialogs and swaps in the main navigation fragment, all through one
 * FragmentManager. Each show method begins a new FragmentTransaction and creates a fresh dialog.
 * It passes the dialog's inputs either as Bundle arguments or through setter calls, then hands the
 * transaction to DialogFragment.show with a tag, and show adds the dialog and commits the
 * transaction itself. Tags also mark modes of a single dialog class, such as edit_note versus
 * edit_timestamped_note on EditNoteDialogFragment. The static isSubmit helper recognises
 * enter-style key presses for key listeners.
 */
package com.lorrozo.tracker.util;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.MainNavFragment;
import com.lorrozo.tracker.fragments.dialogs.AddCustomDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.AddCustomQuestionDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.AddIntentionDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.AddMedicationDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.AddProtocolDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.ConfirmDeleteIntentionDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.ConfirmDeleteMedicationDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.ConfirmDeleteProtocolDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.ConfirmDeleteTrackingPointDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.DataImportDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.DisclaimerDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.EditDoseDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.EditNoteDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.EmailReportDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.InformationDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.MedicationFixDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.OverviewGraphDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.PatronDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.SetNumberDialogFragment;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.views.MainNavFragmentView;

import io.realm.Realm;

import java.util.Date;

public class FragmentUtil {

    /**
     * Every transaction in this class is begun from this manager, so the dialogs land in whichever
     * fragment host owns it.
     */
    private FragmentManager manager;

    public FragmentUtil(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Replaces whatever occupies R.id.main_fragment_area with a new MainNavFragment and returns it
     * as a MainNavFragmentView. commit only schedules the change, so the fragment may not be
     * attached yet when the caller receives it.
     */
    public MainNavFragmentView replaceMainNavFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        MainNavFragment mainNavFragment = new MainNavFragment();
        ft.replace(R.id.main_fragment_area, mainNavFragment);
        ft.commit();
        return mainNavFragment;
    }

    /**
     * Shown without arguments, under tag "disclaimer".
     */
    public void showDisclaimerDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment disclaimerDialogFragment = new DisclaimerDialogFragment();
        disclaimerDialogFragment.show(ft, "disclaimer");

    }

    /**
     * Passes from_settings = true and uses its own tag, so this instance can be told apart from
     * the one showDisclaimerDialogFragment opens.
     */
    public void showDisclaimerDialogFragmentFromSettings() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment disclaimerDialogFragment = new DisclaimerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_settings", true);
        disclaimerDialogFragment.setArguments(args);
        disclaimerDialogFragment.show(ft, "disclaimer_settings");

    }

    public void showDataImportDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment dataImportDialogFragment = new DataImportDialogFragment();
        dataImportDialogFragment.show(ft, "data_import");

    }

    public void showAddCustomDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment addCustomDialogFragment = new AddCustomDialogFragment();
        addCustomDialogFragment.show(ft, "add_custom_dialog");

    }

    /**
     * Delegates with a null title.
     */
    public void showSetNumberDialogFragment(Double number) {
        this.showSetNumberDialogFragment(number, null);
    }

    /**
     * Bundle.putDouble needs a primitive, so a null number becomes 0: null gives 0.0 and 2.5 stays
     * 2.5. A null title is stored as it is.
     */
    public void showSetNumberDialogFragment(Double number, String title) {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment setNumberDialogFragment = new SetNumberDialogFragment();
        Bundle args = new Bundle();
        args.putDouble("number", number == null ? 0 : number);
        args.putString("title", title);
        setNumberDialogFragment.setArguments(args);
        setNumberDialogFragment.show(ft, "set_number");

    }

    /**
     * Timestamped-note editing needs both id and date. With both non-null, the Bundle also gets
     * "date" and "note_id" and the tag is edit_timestamped_note. If either is null, only "note" is
     * passed and the tag is edit_note.
     */
    public void showEditNoteDialogFragment(String id, String note, String date) {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment editNoteDialogFragment = new EditNoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("note", note);
        editNoteDialogFragment.setArguments(args);
        if(id != null && date != null) {
            args.putString("date", date);
            args.putString("note_id", id);
            editNoteDialogFragment.show(ft, "edit_timestamped_note");
        } else {
            editNoteDialogFragment.show(ft, "edit_note");
        }

    }

    /**
     * Delegates with a null id and date, so this always opens the plain edit_note mode.
     */
    public void showEditNoteDialogFragment(String note) {
        this.showEditNoteDialogFragment(null, note, null);
    }

    /**
     * Reuses EditNoteDialogFragment with an empty argument Bundle and tag add_timestamped_note, so
     * no note, date or id is supplied.
     */
    public void showAddTimestampedNoteDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        Bundle args = new Bundle();
        DialogFragment addTimestampedNoteDialogFragment = new EditNoteDialogFragment();
        addTimestampedNoteDialogFragment.setArguments(args);
        addTimestampedNoteDialogFragment.show(ft, "add_timestamped_note");

    }

    /**
     * Shown without setFromSettings, unlike the settings variant below that shares its tag.
     */
    public void showAddCustomQuestionDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment addCustomQuestionDialogFragment = new AddCustomQuestionDialogFragment();
        addCustomQuestionDialogFragment.show(ft, "add_custom_question");

    }

    /**
     * setFromSettings(true, null) marks a settings launch with no question to edit, so the dialog
     * is in add mode.
     */
    public void showAddCustomQuestionDialogFragmentFromSettings() {
        FragmentTransaction ft = manager.beginTransaction();

        AddCustomQuestionDialogFragment addCustomQuestionDialogFragment = new AddCustomQuestionDialogFragment();
        addCustomQuestionDialogFragment.setFromSettings(true, null);
        addCustomQuestionDialogFragment.show(ft, "add_custom_question");

    }

    public void showAddIntentionDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment addIntentionDialogFragment = new AddIntentionDialogFragment();
        addIntentionDialogFragment.show(ft, "add_intention");

    }

    public void showAddIntentionDialogFragmentFromSettings() {
        FragmentTransaction ft = manager.beginTransaction();

        AddIntentionDialogFragment addIntentionDialogFragment = new AddIntentionDialogFragment();
        addIntentionDialogFragment.setFromSettings(true, null);
        addIntentionDialogFragment.show(ft, "add_intention");

    }

    /**
     * Passing the question to setFromSettings puts the same add dialog into editing mode, told
     * apart by the tag edit_custom_question.
     */
    public void showEditCustomQuestionDialogFragment(Question question) {
        FragmentTransaction ft = manager.beginTransaction();

        AddCustomQuestionDialogFragment addCustomQuestionDialogFragment = new AddCustomQuestionDialogFragment();
        addCustomQuestionDialogFragment.setFromSettings(true, question);
        addCustomQuestionDialogFragment.show(ft, "edit_custom_question");

    }

    /**
     * Same pattern as the custom-question editor: the add-intention dialog gets the question and
     * the tag edit_intention.
     */
    public void showEditIntentionDialogFragment(Question question) {
        FragmentTransaction ft = manager.beginTransaction();

        AddIntentionDialogFragment addIntentionDialogFragment = new AddIntentionDialogFragment();
        addIntentionDialogFragment.setFromSettings(true, question);
        addIntentionDialogFragment.show(ft, "edit_intention");

    }

    public void showAddProtocolDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment addProtocolDialogFragment = new AddProtocolDialogFragment();
        addProtocolDialogFragment.show(ft, "add_protocol");

    }

    /**
     * Settings launch in add mode: no protocol is passed.
     */
    public void showAddProtocolDialogFragmentFromSettings() {
        FragmentTransaction ft = manager.beginTransaction();

        AddProtocolDialogFragment addProtocolDialogFragment = new AddProtocolDialogFragment();
        addProtocolDialogFragment.setFromSettings(true, null);
        addProtocolDialogFragment.show(ft, "add_protocol");

    }

    /**
     * Shares the tag edit_protocol with showEditProtocolDialogFragment; only the fromSettings flag
     * differs.
     */
    public void showEditProtocolDialogFragmentFromSettings(Protocol protocol) {
        FragmentTransaction ft = manager.beginTransaction();

        AddProtocolDialogFragment addProtocolDialogFragment = new AddProtocolDialogFragment();
        addProtocolDialogFragment.setFromSettings(true, protocol);
        addProtocolDialogFragment.show(ft, "edit_protocol");

    }

    /**
     * The one edit opener here that passes fromSettings = false.
     */
    public void showEditProtocolDialogFragment(Protocol protocol) {
        FragmentTransaction ft = manager.beginTransaction();

        AddProtocolDialogFragment addProtocolDialogFragment = new AddProtocolDialogFragment();
        addProtocolDialogFragment.setFromSettings(false, protocol);
        addProtocolDialogFragment.show(ft, "edit_protocol");

    }

    /**
     * The protocol goes in through a setter rather than the argument Bundle.
     */
    public void showConfirmDeleteProtocolDialogFragment(Protocol protocol) {
        FragmentTransaction ft = manager.beginTransaction();

        ConfirmDeleteProtocolDialogFragment confirmDeleteProtocolDialogFragment = new ConfirmDeleteProtocolDialogFragment();
        confirmDeleteProtocolDialogFragment.setProtocol(protocol);
        confirmDeleteProtocolDialogFragment.show(ft, "delete_protocol");

    }

    public void showAddMedicationDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment addMedicationDialogFragment = new AddMedicationDialogFragment();
        addMedicationDialogFragment.show(ft, "add_medication");

    }

    /**
     * Settings launch in add mode; the medication argument is null.
     */
    public void showAddMedicationDialogFragmentFromSettings() {
        FragmentTransaction ft = manager.beginTransaction();

        AddMedicationDialogFragment addMedicationDialogFragment = new AddMedicationDialogFragment();
        addMedicationDialogFragment.setFromSettings(true, null);
        addMedicationDialogFragment.show(ft, "add_medication");

    }

    /**
     * Passing a medication turns the add dialog into its editor, under the tag edit_medication.
     */
    public void showEditMedicationDialogFragmentFromSettings(Medication medication) {
        FragmentTransaction ft = manager.beginTransaction();

        AddMedicationDialogFragment addMedicationDialogFragment = new AddMedicationDialogFragment();
        addMedicationDialogFragment.setFromSettings(true, medication);
        addMedicationDialogFragment.show(ft, "edit_medication");

    }

    /**
     * The medication to delete goes in through a setter before the dialog is shown.
     */
    public void showConfirmDeleteMedicationDialogFragment(Medication medication) {
        FragmentTransaction ft = manager.beginTransaction();

        ConfirmDeleteMedicationDialogFragment confirmDeleteMedicationDialogFragment = new ConfirmDeleteMedicationDialogFragment();
        confirmDeleteMedicationDialogFragment.setMedication(medication);
        confirmDeleteMedicationDialogFragment.show(ft, "delete_medication");

    }


    /**
     * Shares the tag delete_tracking_point with the intention delete dialog below, although the
     * two are different classes.
     */
    public void showConfirmDeleteTrackingPointDialogFragment(Question trackingPoint) {
        FragmentTransaction ft = manager.beginTransaction();

        ConfirmDeleteTrackingPointDialogFragment confirmDeleteTrackingPointDialogFragment = new ConfirmDeleteTrackingPointDialogFragment();
        confirmDeleteTrackingPointDialogFragment.setTrackingPoint(trackingPoint);
        confirmDeleteTrackingPointDialogFragment.show(ft, "delete_tracking_point");

    }

    /**
     * Takes a Question and passes it through setTrackingPoint.
     */
    public void showConfirmDeleteIntentionDialogFragment(Question trackingPoint) {
        FragmentTransaction ft = manager.beginTransaction();

        ConfirmDeleteIntentionDialogFragment confirmDeleteIntentionDialogFragment = new ConfirmDeleteIntentionDialogFragment();
        confirmDeleteIntentionDialogFragment.setTrackingPoint(trackingPoint);
        confirmDeleteIntentionDialogFragment.show(ft, "delete_tracking_point");

    }

    /**
     * The Realm goes to the dialog's constructor and the medication to a setter. The variable is
     * typed as DialogFragment, so the cast is needed to reach setMedication.
     */
    public void showEditDoseDialogFragment(Medication medication, Realm realm) {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment dialogFragment = new EditDoseDialogFragment(realm);
        ((EditDoseDialogFragment) dialogFragment).setMedication(medication);
        dialogFragment.show(ft, "edit_dose");
    }

    public void showEmailReportDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment emailReportDialogFragment = new EmailReportDialogFragment();
        emailReportDialogFragment.show(ft, "email_report");
    }

    public void showPatronDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment patronDialogFragment = new PatronDialogFragment();
        patronDialogFragment.show(ft, "patron");
    }



    /**
     * The int goes under "screen_id" and picks which information screen is shown.
     */
    public void showInformationDialogFragment(int screen) {
        FragmentTransaction ft = manager.beginTransaction();

        DialogFragment informationDialogFragment = new InformationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("screen_id", screen);
        informationDialogFragment.setArguments(args);
        informationDialogFragment.show(ft, "information");

    }

    /**
     * currentMonth is passed as epoch milliseconds under "currentMonthTime". It must be non-null,
     * because getTime is called on it.
     */
    public void showOverviewGraphDialogFragment(Date currentMonth) {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment overviewGraphDialogFragment = new OverviewGraphDialogFragment();
        Bundle args = new Bundle();
        args.putLong("currentMonthTime", currentMonth.getTime());
        overviewGraphDialogFragment.setArguments(args);
        overviewGraphDialogFragment.show(ft, "overview");
    }

    /**
     * True only on key-down of DPAD_CENTER or ENTER, so the matching key-up does not count the
     * same press twice. ENTER down gives true, ENTER up gives false, and ESCAPE down gives false.
     */
    public static boolean isSubmit(int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER);
    }

    /**
     * Shown without arguments, under tag "medfix".
     */
    public void showMedicationFixDialogFragment() {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment medicationFixDialogFragment = new MedicationFixDialogFragment();
        medicationFixDialogFragment.show(ft, "medfix");
    }
}
