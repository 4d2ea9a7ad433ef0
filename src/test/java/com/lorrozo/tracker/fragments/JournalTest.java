package com.lorrozo.tracker.fragments;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.JournalFragmentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

/**
 * The journal tab's jobs, driven through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {
    /**
     * Read by the answer helpers and the Realm asserts; start assigns the other two fields, and
     * calling start again replaces them.
     */
    private Realm realm;
    private MainActivity activity;
    private JournalFragment journal;

    @Before
    public void setUp() {
        // Moves the journal back to today before each test, so a day chosen in one test does not
        // become the starting day of the next.
        new JournalFragmentService(null).goToToday();
        realm = Realm.getDefaultInstance();
    }

    private void start() {
        activity = Screens.startMain();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_area);
        // The pager's page fragments carry the tag "android:switcher:<pager id>:<position>" that
        // FragmentPagerAdapter gives them; position 0 is the journal.
        journal = (JournalFragment) nav.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    /**
     * Returns the first child fragment of the journal with the given class, and fails the test
     * instead of returning null.
     */
    private <T extends Fragment> T row(Class<T> rowClass) {
        for (Fragment fragment : journal.getChildFragmentManager().getFragments()) {
            if (rowClass.isInstance(fragment)) {
                return rowClass.cast(fragment);
            }
        }
        throw new AssertionError("no " + rowClass.getSimpleName());
    }

    /**
     * Counts every child of that class, including fragments whose views are no longer attached, so
     * a duplicate left behind by a refresh shows up in the count.
     */
    private static int count(Fragment parent, Class<?> rowClass) {
        return (int) parent.getChildFragmentManager().getFragments().stream().filter(rowClass::isInstance).count();
    }

    private View medicationRow() {
        // The first child of the medications row is the row of the first medication; it is looked
        // up on each call because a refresh can replace it.
        return row(MedicationsFragment.class).getChildFragmentManager().getFragments().get(0).getView();
    }

    private View rowView(String tag) {
        // Question rows are found by a tag equal to the question's id.
        return journal.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The newest dialog must be showing; the cast treats it as an AlertDialog.
     */
    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * Types into the first EditText found in the dialog, or leaves it as it is when text is null,
     * then presses the given button.
     */
    private static void answer(String text, int button) {
        AlertDialog dialog = dialog();
        if (text != null) {
            Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    private Double answerOf(String questionId) {
        EntryQuestion answer = EntryQuestion.getQuestionForEntry(realm,
                JournalFragmentService.getCurrentEntry(realm).getId(), questionId);
        // Null means the current entry has no stored answer for the question, which is how a
        // cleared answer reads.
        return answer == null ? null : answer.getValue();
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, offset);
        // Matches the date indicator's pattern in the default locale, for a day offset days from
        // now.
        return new SimpleDateFormat("EEE, MMM d").format(cal.getTime());
    }

    @Test
    public void movesBetweenDaysButNeverPastToday() {
        start();
        TextView date = journal.getView().findViewById(R.id.date_indicator);
        View next = journal.getView().findViewById(R.id.date_next);
        assertFalse(next.isEnabled());

        click(journal.getView().findViewById(R.id.date_prev));
        assertEquals(day(-1), date.getText().toString());
        assertTrue(next.isEnabled());
        click(next);
        assertEquals(day(0), date.getText().toString());
        assertFalse(next.isEnabled());
        // Forces the button on so the click shows the journal itself refuses to move past today.
        next.setEnabled(true);
        click(next);
        assertEquals(day(0), date.getText().toString());

        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_YEAR, -3);
        // The calendar is page 1 of the same pager; choosing a date in it switches the pager back
        // to page 0 and shows that date.
        CalendarFragment calendar = (CalendarFragment) journal.getParentFragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        com.roomorama.caldroid.CaldroidFragment caldroid = (com.roomorama.caldroid.CaldroidFragment)
                calendar.getChildFragmentManager().findFragmentById(R.id.cal);
        caldroid.getCaldroidListener().onSelectDate(picked.getTime(), null);
        idle();
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(day(-3), date.getText().toString());
    }

    @Test
    public void ratesAFourLevelQuestionAndClearsItWithTheSameLevel() {
        // A custom question of type 0, stored before start so its row is built when the journal
        // opens.
        Question custom = new Question();
        custom.setName("Calm");
        custom.setType(0);
        custom.setSortOrder(0);
        realm.beginTransaction();
        realm.insert(custom);
        realm.commitTransaction();
        start();

        RadioButton moodMild = rowView(Question.id_mood).findViewById(R.id.mild);
        // Mild stores level 1; clicking the checked level again removes the answer and unchecks
        // the button.
        click(moodMild);
        assertEquals(1.0, answerOf(Question.id_mood), 0);
        assertTrue(moodMild.isChecked());
        click(moodMild);
        assertNull(answerOf(Question.id_mood));
        assertFalse(moodMild.isChecked());

        View customRow = row(CustomQuestionsFragment.class).getView();
        assertTrue(text(customRow).contains("Calm:"));
        click(customRow.findViewById(R.id.severe));
        // Severe stores level 3 for the custom question.
        assertEquals(3.0, answerOf(custom.getId()), 0);
        // Each refresh replaces the question's row fragment rather than adding one.
        assertEquals(1, count(row(CustomQuestionsFragment.class), MultiSelectFragment.class));
    }

    @Test
    public void answersAYesNoQuestionAndClearsItWithTheSameAnswer() {
        // The preference is stored before start, so the menstruation row is there when the journal
        // is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOW_MENSTRUATION", true).commit();
        start();

        View row = rowView(Question.id_menstruation);
        assertTrue(text(row).contains("Menstruation"));
        // Yes stores 1.0 and no stores 0.0; choosing no a second time clears the answer.
        click(row.findViewById(R.id.yes));
        assertEquals(1.0, answerOf(Question.id_menstruation), 0);
        click(row.findViewById(R.id.no));
        assertEquals(0.0, answerOf(Question.id_menstruation), 0);
        click(row.findViewById(R.id.no));
        assertNull(answerOf(Question.id_menstruation));
    }

    @Test
    public void recordsANumberAndRefusesText() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOW_WEIGHT", true).commit();
        start();
        View row = rowView(Question.id_weight);

        // OK with nothing typed, on a day with no weight, records nothing.
        click(row.findViewById(R.id.set_number));
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertNull(answerOf(Question.id_weight));

        click(row.findViewById(R.id.set_number));
        // A valid number is stored and also shown in the row's value label.
        answer("72.5", DialogInterface.BUTTON_POSITIVE);
        assertEquals(72.5, answerOf(Question.id_weight), 0);
        assertEquals("72.5", ((TextView) row.findViewById(R.id.number_val)).getText().toString());

        click(row.findViewById(R.id.set_number));
        // Text that is not a number brings a toast and leaves the earlier 72.5 in place.
        answer("heavy", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        assertEquals(72.5, answerOf(Question.id_weight), 0);
    }

    @Test
    public void recordsHoursSlept() {
        start();
        View row = row(SleepFragment.class).getView();
        SeekBar seekBar = row.findViewById(R.id.seek_sleep);

        // As a drag by the user does it.
        seekBar.setProgress(15);
        // setProgress from code does not count as a user drag, so the listener is called with
        // fromUser true; progress 15 gives 7.5 hours, half an hour per step.
        org.robolectric.Shadows.shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 15, true);
        assertEquals(7.5, JournalFragmentService.getCurrentEntry(realm).realmGet$hrs(), 0);
        // Plus adds half an hour (7.5 to 8.0); minus twice gives 7.0, and the label shows one
        // decimal place.
        click(row.findViewById(R.id.seek_sleep_plus));
        assertEquals(8.0, JournalFragmentService.getCurrentEntry(realm).realmGet$hrs(), 0);
        click(row.findViewById(R.id.seek_sleep_minus));
        click(row.findViewById(R.id.seek_sleep_minus));
        assertEquals(7.0, JournalFragmentService.getCurrentEntry(realm).realmGet$hrs(), 0);
        assertEquals("7.0", ((TextView) row.findViewById(R.id.sleep_val)).getText().toString());
    }

    @Test
    public void writesTodaysNote() {
        start();
        View row = row(TodaysNoteFragment.class).getView();

        click(row.findViewById(R.id.edit_note));
        // Confirming the note dialog stores the note on the current entry and shows it in the row.
        answer("A calm day", DialogInterface.BUTTON_POSITIVE);

        assertEquals("A calm day", JournalFragmentService.getCurrentEntry(realm).getNote());
        assertEquals("A calm day", ((TextView) row.findViewById(R.id.todays_note)).getText().toString());
    }

    /**
     * Adds a note at the given hour of today to the entry's list and saves the entry in one
     * transaction.
     */
    private void addNote(Entry entry, String note, int hour) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        com.lorrozo.tracker.realm.models.TimestampedNote timestampedNote = new com.lorrozo.tracker.realm.models.TimestampedNote();
        timestampedNote.setEntry(entry);
        timestampedNote.setNote(note);
        timestampedNote.setDate(time.getTime());
        realm.beginTransaction();
        entry.getTimestampedNotes().add(timestampedNote);
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
    }

    private int shownNotes() {
        int shown = 0;
        for (Fragment fragment : journal.getChildFragmentManager().getFragments()) {
            // Counts only note fragments whose views hang in the layout; a collapsed list can keep
            // fragments whose views are detached.
            if (fragment instanceof SingleNoteFragment && fragment.getView() != null && fragment.getView().getParent() != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void timestampedNotes() {
        Entry today = JournalFragmentService.getCurrentEntry(realm);
        addNote(today, "woke up", 7);
        addNote(today, "lunch", 12);
        addNote(today, "walk", 18);
        start();
        View row = row(TimestampedNotesFragment.class).getView();

        // With three notes, two show while the list is collapsed; read more shows the third and
        // changes its label to "Less".
        assertEquals(2, shownNotes());
        click(row.findViewById(R.id.read_more));
        assertEquals(3, shownNotes());
        assertEquals("Less", ((TextView) row.findViewById(R.id.read_more)).getText().toString());
        // Collapsing and expanding again leaves one fragment per shown note.
        click(row.findViewById(R.id.read_more));
        assertEquals(2, count(journal, SingleNoteFragment.class));
        click(row.findViewById(R.id.read_more));
        assertEquals(3, count(journal, SingleNoteFragment.class));

        SingleNoteFragment first = row(SingleNoteFragment.class);
        // The first note fragment edits the note at index 0 of the entry's list.
        click(first.getView().findViewById(R.id.edit_note));
        answer("woke up early", DialogInterface.BUTTON_POSITIVE);
        assertEquals("woke up early", today.getTimestampedNotes().get(0).getNote());

        // Without a patronage, adding a timestamped note only brings the prompt, and the entry
        // keeps its three notes.
        click(row.findViewById(R.id.add_timestamped_note_inline));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Timestamped notes need a patronage"));
        assertEquals(3, today.getTimestampedNotes().size());
    }

    @Test
    public void medications() {
        start();
        View medications = row(MedicationsFragment.class).getView();

        click(medications.findViewById(R.id.add_medication_inline));
        View form = dialog().getWindow().getDecorView();
        // With an empty name, the positive button marks the field "Required", the form stays open
        // and nothing is stored.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.add_medication_name)).getError().toString());
        assertTrue(realm.where(com.lorrozo.tracker.realm.models.Medication.class).findAll().isEmpty());

        ((EditText) form.findViewById(R.id.add_medication_name)).setText("Vitamin D");
        ((EditText) form.findViewById(R.id.add_medication_dosage)).setText("1000");
        ((EditText) form.findViewById(R.id.add_medication_units)).setText("IU");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        com.lorrozo.tracker.realm.models.Medication vitamin =
                realm.where(com.lorrozo.tracker.realm.models.Medication.class).findFirst();
        assertEquals("Vitamin D", vitamin.getName());

        View medication = medicationRow();
        // The row shows the name and then the dose followed by the units.
        assertTrue(text(medication).contains("Vitamin D, 1000.0IU"));
        // Not taken records no dose; taken records the medication's dose, which the report shows.
        click(medication.findViewById(R.id.no));
        Entry today = JournalFragmentService.getCurrentEntry(realm);
        assertFalse(today.getMedicationEntryForId(realm, vitamin.id).realmGet$took());
        assertNull(today.getMedicationEntryForId(realm, vitamin.id).realmGet$dosetook());
        click(medication.findViewById(R.id.yes));
        assertTrue(today.getMedicationEntryForId(realm, vitamin.id).realmGet$took());
        // The chart shows the stored dose 1000.0 as "1000".
        assertEquals("1000", today.getMedicationEntryForId(realm, vitamin.id).getChartDoseTook());

        // An edited dose stays when the medication is marked taken again.
        click(medication.findViewById(R.id.edit_medication));
        answer("2000", DialogInterface.BUTTON_POSITIVE);
        // The dose typed in the edit dialog is stored for today and shown in the row after " - ".
        assertEquals(2000.0, today.getMedicationEntryForId(realm, vitamin.id).realmGet$dosetook(), 0);
        assertTrue(text(medicationRow()).contains(" - 2000.0IU"));
        click(medicationRow().findViewById(R.id.no));
        click(medicationRow().findViewById(R.id.yes));
        assertEquals("2000", today.getMedicationEntryForId(realm, vitamin.id).getChartDoseTook());
    }

    @Test
    public void autoCheckMarksAnEveryDayMedicationTaken() {
        // The medication and the auto-check preference are both stored before start, so opening
        // the journal marks it taken at its dose of 1.0, which the chart shows as "1".
        com.lorrozo.tracker.realm.models.Medication daily = new com.lorrozo.tracker.realm.models.Medication();
        daily.setName("Omega 3");
        daily.setDose(1.0);
        daily.setUnits("g");
        daily.setAmPm(0);
        daily.setFrequency(0);
        realm.beginTransaction();
        realm.insert(daily);
        realm.commitTransaction();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREFERENCE_AUTOCHECK_MEDS", true).commit();
        start();

        assertTrue(JournalFragmentService.getCurrentEntry(realm).getMedicationEntryForId(realm, daily.id).realmGet$took());
        assertEquals("1", JournalFragmentService.getCurrentEntry(realm).getMedicationEntryForId(realm, daily.id).getChartDoseTook());
        assertTrue(((RadioButton) medicationRow().findViewById(R.id.yes)).isChecked());
        // Auto-checking leaves one row fragment for the medication, not a second one.
        assertEquals(1, count(row(MedicationsFragment.class), SingleMedicationFragment.class));
    }

    @Test
    public void startsAProtocolAndMarksDosingDays() {
        start();
        View protocol = row(ProtocolFragment.class).getView();

        // Clicking the protocol name opens the form for a new protocol.
        click(protocol.findViewById(R.id.protocol_name));
        View form = dialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.add_protocol_name)).setText("My plan");
        ((EditText) form.findViewById(R.id.add_protocol_substance)).setText("Tea");
        ((EditText) form.findViewById(R.id.add_protocol_dosage)).setText("0.5");
        ((EditText) form.findViewById(R.id.add_protocol_units)).setText("g");
        // Choosing the days on / days off schedule brings up the two count fields that follow.
        click(form.findViewById(R.id.days_on_off_choice));
        // A typed number replaced by another.
        ((EditText) form.findViewById(R.id.add_protocol_days_on)).setText("3");
        ((EditText) form.findViewById(R.id.add_protocol_days_on)).getText().replace(0, 1, "1");
        ((EditText) form.findViewById(R.id.add_protocol_days_off)).setText("2");
        AlertDialog protocolDialog = dialog();
        // The first positive button asks for confirmation; the second starts the protocol.
        click(protocolDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Begin this protocol?"));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        com.lorrozo.tracker.realm.models.Protocol active = com.lorrozo.tracker.realm.models.Protocol.getActiveProtocol(realm);
        assertEquals("My plan", active.getName());
        click(protocol.findViewById(R.id.expand_protocol_button));
        String shown = text(protocol);
        // The shown text is passed as the assert message, so a failure prints what the row showed.
        assertTrue(shown, shown.contains("My plan") && shown.contains("Tea, 0.5g") && shown.contains("1 day on / 2 days off")
                && shown.contains(active.formattedStartDate()));
        // Today is a dosing day, so yes starts out checked.
        assertTrue(((RadioButton) protocol.findViewById(R.id.yes)).isChecked());

        // Today is a scheduled dosing day; answering no brings the cycle prompt, and yes to it
        // moves the cycle so that today is a day off.
        click(protocol.findViewById(R.id.no));
        // The no answer is stored on today's entry before the cycle prompt is answered.
        assertFalse(JournalFragmentService.getCurrentEntry(realm).realmGet$mdDay());
        assertTrue(text(dialog().getWindow().getDecorView()).contains("differs from the protocol schedule"));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(active.isLorrozoDay(new Date()));
    }

    @Test
    public void addsAndAnswersAnIntention() {
        start();
        View protocol = row(ProtocolFragment.class).getView();

        // An intention is stored as a Question flagged isIntention.
        click(protocol.findViewById(R.id.add_intention_inline));
        answer("Be patient", DialogInterface.BUTTON_POSITIVE);
        Question intention = realm.where(Question.class).equalTo("isIntention", true).findFirst();
        assertEquals("Be patient", intention.getName());

        // Intention rows are children of the protocol row, not of the journal.
        IntentionFragment row = row(ProtocolFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(IntentionFragment.class::isInstance).map(IntentionFragment.class::cast).findFirst().get();
        assertTrue(text(row.getView()).contains("Be patient"));
        click(row.getView().findViewById(R.id.yes));
        assertEquals(1.0, answerOf(intention.getId()), 0);
        click(row.getView().findViewById(R.id.no));
        assertEquals(0.0, answerOf(intention.getId()), 0);

        // The journal opened again holds one row fragment for the intention.
        start();
        assertEquals(1, count(row(ProtocolFragment.class), IntentionFragment.class));
    }

    @Test
    public void customQuestionsNeedAPatronage() {
        start();

        click(row(CustomQuestionsFragment.class).getView().findViewById(R.id.add_custom_question_inline));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Custom questions need a patronage"));
        dialog().dismiss();

        // The action bar's add menu leads to the same prompt; the first list entry is picked.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Custom questions need a patronage"));
    }
}
