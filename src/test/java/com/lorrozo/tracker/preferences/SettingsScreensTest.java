/*
 * Drives the settings screen and the list screens it opens (default questions, custom questions,
 * intentions, medications and protocols), checking both the views and the Realm rows behind them.
 * The static helpers find preferences in the fragment at main_fragment_area and fill and confirm
 * the latest dialog. They also lay out DragListView rows at a fixed size and replay a drag by
 * reading the list's private fields. Many steps start a screen again so its list is rebuilt from
 * the database. setUp puts the journal on today and accepts the EULA before each test.
 */
package com.lorrozo.tracker.preferences;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.start;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.JournalFragmentService;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The settings screen and the lists it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Default Realm instance, opened in setUp; helpers insert through it and tests query it.
     */
    private Realm realm;

    @Before
    public void setUp() {
        new JournalFragmentService(null).goToToday();
        // Accepted before any screen starts, including the main screens opened by journal() and
        // up().
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        realm = Realm.getDefaultInstance();
    }

    /**
     * Finds a preference by key in the fragment at main_fragment_area; the cast fails if that
     * fragment is not a PreferenceFragment.
     */
    private static Preference preference(Activity activity, String key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        return fragment.findPreference(key);
    }

    /**
     * performClick with the preference screen runs the same click handling as a tap, which also
     * flips a two-state preference; the idle then lets its effects run.
     */
    private static void click(Activity activity, String key) {
        Preference preference = preference(activity, key);
        preference.performClick(((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.main_fragment_area)).getPreferenceScreen());
        idle();
    }

    /**
     * Asserts the latest dialog is showing, so a step that failed to open one stops here instead
     * of acting on an older dialog.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void fill(int id, String text) {
        ((EditText) dialog().getWindow().getDecorView().findViewById(id)).setText(text);
    }

    private static void press(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** The list's row at a position, laid out. */
    private static View row(DragListView list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Drops the row at from on to, as the list's drag does: drag view, move, then the listener. */
    private static void drag(DragListView list, int from, int to) throws Exception {
        Field itemField = DragListView.class.getDeclaredField("mDragItem");
        itemField.setAccessible(true);
        DragItem item = (DragItem) itemField.get(list);
        Field viewField = DragItem.class.getDeclaredField("mDragView");
        viewField.setAccessible(true);
        item.onBindDragView(row(list, from), (View) viewField.get(item));

        Field listenerField = DragListView.class.getDeclaredField("mDragListListener");
        listenerField.setAccessible(true);
        DragListView.DragListListener listener = (DragListView.DragListListener) listenerField.get(list);
        listener.onItemDragStarted(from);
        list.getAdapter().changeItemPosition(from, to);
        listener.onItemDragEnded(from, to);
    }

    /**
     * Class name of the next started activity, or null if there is none; each call takes one
     * intent off the queue.
     */
    private static String startedActivity(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * An intention is stored as a BOOLEAN question and any other as CHOICE, with the given sort
     * order.
     */
    private Question question(String name, boolean intention, int sortOrder) {
        Question question = new Question();
        question.setName(name);
        question.setType(intention ? QuestionType.BOOLEAN.dbVal() : QuestionType.CHOICE.dbVal());
        question.setIntention(intention);
        question.setSortOrder(sortOrder);
        realm.beginTransaction();
        realm.insert(question);
        realm.commitTransaction();
        return question;
    }

    /**
     * Adds a 1.0 answer to the journal's current entry, so deleting the question has answer rows
     * to remove.
     */
    private void answer(Question question) {
        Entry entry = JournalFragmentService.getCurrentEntry(realm);
        EntryQuestion answer = new EntryQuestion();
        answer.setEntry(entry);
        answer.setQuestion(question);
        answer.setValue(1.0);
        realm.beginTransaction();
        entry.getEntryQuestions().add(answer);
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
    }

    /**
     * Starts a new main screen and returns all text in its pager, which shows the journal rows
     * that are visible.
     */
    private static String journal() {
        MainActivity main = Screens.startMain();
        return text(main.findViewById(R.id.viewpager));
    }

    /**
     * Reads the toolbar background as a ColorDrawable; any other drawable type fails the cast.
     */
    private static int toolbarColour(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.my_toolbar).getBackground()).getColor();
    }

    /**
     * Resolves colorText in the activity's theme, and value.data holds the colour it resolves to.
     */
    private static int textColour(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorText, value, true);
        return value.data;
    }

    @Test
    public void settingsListItsItemsAndTheirSwitchesTakeEffect() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
            items.append(fragment.getPreferenceScreen().getPreference(i).getTitle()).append('\n');
        }
        // Each title is matched with a trailing newline, so it must be a whole title and not part
        // of a longer one.
        for (String item : new String[]{"Upgrade", "Default questions", "Custom questions", "Intentions", "Medications",
                "Protocols", "Reminders", "Email report", "Export data", "Dark theme", "High-contrast theme",
                "Mark every-day medications taken", "Your name, for reports"}) {
            assertTrue(item, items.toString().contains(item + "\n"));
        }

        // Turning on the dark theme starts MainActivity, and a main screen built after that
        // resolves colorText to the inverse text colour.
        click(settings, PreferencesUtil.DARK_THEME);
        assertEquals(MainActivity.class.getName(), startedActivity(settings));
        assertEquals(settings.getColor(R.color.colorTextInverse), textColour(Screens.startMain()));
        // Dark theme off again, then the colour-blind theme on; a new settings screen then shows
        // the mild-contrast toolbar colour.
        click(settings, PreferencesUtil.DARK_THEME);
        click(settings, PreferencesUtil.COLORBLIND_THEME);
        assertEquals(settings.getColor(R.color.colorMildContrast), toolbarColour(start(SettingsActivity.class, null)));

        // After the auto-check switch and the username, sleep is still shown, the name reads back,
        // and the switch's preference is true.
        click(settings, PreferencesUtil.PREFERENCE_AUTOCHECK_MEDS);
        ((EditTextPreference) preference(settings, PreferencesUtil.USERNAME)).setText("Alex");
        assertTrue(PreferencesUtil.getShowSleep(settings));
        assertEquals("Alex", PreferencesUtil.getUsername(settings));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(settings)
                .getBoolean(PreferencesUtil.PREFERENCE_AUTOCHECK_MEDS, false));

        // From settings, Upgrade opens MainActivity with the extra TAB=support.
        click(settings, "PREFERENCE_UPGRADE");
        Intent upgrade = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("support", upgrade.getStringExtra("TAB"));
    }

    /**
     * Up from a screen to the parent its toolbar arrow names, started as Android's up navigation
     * does (Robolectric only resolves it).
     */
    private static <T extends Activity> T up(AppCompatActivity screen, Class<T> parent) {
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        // The parent comes from the screen's declared parent intent, and the test starts it with
        // that intent.
        Intent upIntent = screen.getSupportParentActivityIntent();
        assertEquals(parent.getName(), upIntent.getComponent().getClassName());
        return start(parent, upIntent);
    }

    @Test
    public void defaultTrackingPointsThenUpTwiceShowAndHideJournalRows() throws Exception {
        // Up reaches a main screen built anew only when it isn't single-top.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0).launchMode);
        // The controller is kept so the same screen can be recreated at the end of the test.
        org.robolectric.android.controller.ActivityController<DefaultTrackingPointsPreferenceActivity> controller =
                org.robolectric.Robolectric.buildActivity(DefaultTrackingPointsPreferenceActivity.class).setup();
        DefaultTrackingPointsPreferenceActivity screen = controller.get();
        // Each click flips SHOW_WEIGHT. Going up twice, to settings and then to main, builds a new
        // main screen whose journal shows or hides the weight row.
        click(screen, PreferencesUtil.SHOW_WEIGHT);
        MainActivity main = up(up(screen, SettingsActivity.class), MainActivity.class);
        assertTrue(text(main.findViewById(R.id.viewpager)).contains("Today's weight"));

        click(screen, PreferencesUtil.SHOW_WEIGHT);
        main = up(up(screen, SettingsActivity.class), MainActivity.class);
        assertFalse(text(main.findViewById(R.id.viewpager)).contains("Today's weight"));

        // A recreated screen toggles the question once per change.
        click(controller.recreate().get(), PreferencesUtil.SHOW_WEIGHT);
        // The weight question was toggled on, off, then once on the recreated screen; three
        // toggles in all leave it visible.
        assertTrue(realm.where(Question.class).equalTo("id", Question.id_weight).findFirst().getVisible());
    }

    @Test
    public void trackingPoints() throws Exception {
        // Two custom questions with sort orders 0 and 1; only Calm gets an answer.
        Question calm = question("Calm", false, 0);
        Question focus = question("Steady", false, 1);
        answer(calm);
        TrackingPointsPreferenceActivity screen = start(TrackingPointsPreferenceActivity.class, null);
        DragListView list = screen.findViewById(R.id.tracking_points_list_view);
        assertTrue(text(row(list, 0)).contains("Calm"));
        assertTrue(text(row(list, 1)).contains("Steady"));

        // Without patronage, the add item shows a patronage notice instead of the question form.
        shadowOf(screen).clickMenuItem(R.id.action_add_tracking_point);
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Custom questions need a patronage"));
        dialog().dismiss();

        // Turning the switch off clears the question's visible flag and drops "Steady:" from the
        // journal.
        row(list, 1).findViewById(R.id.tracking_point_switch).performClick();
        assertFalse(focus.getVisible());
        assertFalse(journal().contains("Steady:"));

        // Dragging row 1 to row 0 puts Steady first by sortOrder among the non-default questions.
        drag(list, 1, 0);
        assertEquals("Steady", realm.where(Question.class).equalTo("isDefault", false).findAll()
                .sort("sortOrder", Sort.ASCENDING).get(0).getName());

        // With patronage recorded, the restarted screen allows editing; after the drag, row 1 is
        // Calm.
        PreferencesUtil.addToPatronage(screen, 1, 0);
        screen = start(TrackingPointsPreferenceActivity.class, null);
        list = screen.findViewById(R.id.tracking_points_list_view);
        row(list, 1).findViewById(R.id.edit_tracking_point).performClick();
        idle();
        fill(R.id.add_question_name, "Calmness");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Calmness", calm.getName());

        // Delete asks first, then removes the question with all its answers and starts the screen
        // again.
        row(list, 1).findViewById(R.id.delete_tracking_point).performClick();
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Delete this question and all its answers?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(Question.getQuestionForId(realm, calm.getId()));
        assertTrue(realm.where(EntryQuestion.class).equalTo("question.id", calm.getId()).findAll().isEmpty());
        assertEquals(TrackingPointsPreferenceActivity.class.getName(), startedActivity(screen));
    }

    @Test
    public void intentions() throws Exception {
        IntentionsPreferenceActivity screen = start(IntentionsPreferenceActivity.class, null);
        // Intentions use the same add menu id as tracking points, but their own name field.
        shadowOf(screen).clickMenuItem(R.id.action_add_tracking_point);
        idle();
        fill(R.id.add_intention_name, "Be kind");
        press(DialogInterface.BUTTON_POSITIVE);
        Question intention = realm.where(Question.class).equalTo("isIntention", true).findFirst();
        assertEquals("Be kind", intention.getName());

        // The screen is restarted so the new intention appears as row 0, which the edit, switch
        // and delete steps then act on.
        screen = start(IntentionsPreferenceActivity.class, null);
        DragListView list = screen.findViewById(R.id.tracking_points_list_view);
        row(list, 0).findViewById(R.id.edit_tracking_point).performClick();
        idle();
        fill(R.id.add_intention_name, "Be very kind");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Be very kind", intention.getName());

        row(list, 0).findViewById(R.id.tracking_point_switch).performClick();
        assertFalse(intention.getVisible());

        row(list, 0).findViewById(R.id.delete_tracking_point).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // The delete is confirmed without checking the prompt text; afterwards no intention rows
        // remain.
        assertTrue(realm.where(Question.class).equalTo("isIntention", true).findAll().isEmpty());
    }

    @Test
    public void medications() throws Exception {
        MedicationsPreferenceActivity screen = start(MedicationsPreferenceActivity.class, null);
        // Adds two medications of 5 mg through the menu; saving starts this screen again, as the
        // first started activity shows.
        for (String name : new String[]{"Iron", "Zinc"}) {
            shadowOf(screen).clickMenuItem(R.id.action_add_medication);
            idle();
            fill(R.id.add_medication_name, name);
            fill(R.id.add_medication_dosage, "5");
            fill(R.id.add_medication_units, "mg");
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(MedicationsPreferenceActivity.class.getName(), startedActivity(screen));
        assertEquals(2, realm.where(Medication.class).findAll().size());

        screen = start(MedicationsPreferenceActivity.class, null);
        DragListView list = screen.findViewById(R.id.medication_list_view);
        // A row shows name, then the dose as a double, then the units: "Iron, 5.0mg".
        assertTrue(text(row(list, 0)).contains("Iron, 5.0mg"));
        drag(list, 1, 0);
        // getAvailableMedications follows the dragged order, so Zinc is now first.
        assertEquals("Zinc", Medication.getAvailableMedications(realm).get(0).getName());

        screen = start(MedicationsPreferenceActivity.class, null);
        list = screen.findViewById(R.id.medication_list_view);
        // After the drag, row 0 is Zinc; only its dosage changes, from 5 to 10.
        row(list, 0).findViewById(R.id.edit_medication).performClick();
        idle();
        fill(R.id.add_medication_dosage, "10");
        press(DialogInterface.BUTTON_POSITIVE);
        Medication zinc = realm.where(Medication.class).equalTo("name", "Zinc").findFirst();
        assertEquals(10.0, zinc.getDose(), 0);

        // Hiding Zinc drops it from the available medications and leaves only Iron.
        row(list, 0).findViewById(R.id.medication_switch).performClick();
        assertFalse(zinc.getVisible());
        assertEquals(1, Medication.getAvailableMedications(realm).size());

        row(list, 0).findViewById(R.id.delete_medication).performClick();
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Delete this medication"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(realm.where(Medication.class).equalTo("name", "Zinc").findFirst());
    }

    @Test
    public void protocols() throws Exception {
        // An older protocol that starts at the epoch and ends 30 days later (86400000 ms a day),
        // with 1 day on and 2 days off.
        Protocol old = new Protocol();
        old.setName("Old plan");
        old.setSubstance("Tea");
        old.setStartDate(new Date(0));
        old.setEndDate(new Date(86400000L * 30));
        old.setCreatedAt(new Date(0));
        old.setDaysOn(1);
        old.setDaysOff(2);
        realm.beginTransaction();
        realm.insert(old);
        realm.commitTransaction();
        ProtocolsPreferenceActivity screen = start(ProtocolsPreferenceActivity.class, null);

        shadowOf(screen).clickMenuItem(R.id.action_add_protocol);
        idle();
        fill(R.id.add_protocol_name, "New plan");
        fill(R.id.add_protocol_substance, "Tea");
        fill(R.id.add_protocol_dosage, "1");
        fill(R.id.add_protocol_units, "g");
        // The open choice makes the new protocol open-ended. Each press checks that a dialog is
        // showing, so the second one acts on a dialog that the first press left open.
        dialog().getWindow().getDecorView().findViewById(R.id.open_protocol_choice).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // The protocol just added becomes the active one.
        assertEquals("New plan", Protocol.getActiveProtocol(realm).getName());

        screen = start(ProtocolsPreferenceActivity.class, null);
        DragListView list = screen.findViewById(R.id.protocol_list_view);
        // Newest first: the new plan leads and reads "Open protocol", while the old one shows its
        // duration and "1 day on / 2 days off", with singular day and plural days.
        String newest = text(row(list, 0));
        assertTrue(newest, newest.contains("New plan") && newest.contains("Open protocol"));
        String oldest = text(row(list, 1));
        assertTrue(oldest, oldest.contains("Old plan") && oldest.contains(old.formattedDuration()) && oldest.contains("1 day on / 2 days off"));
        drag(list, 1, 0);

        row(list, 0).findViewById(R.id.edit_protocol).performClick();
        idle();
        fill(R.id.add_protocol_dosage, "2");
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // The edited dose is read back from the stored New plan row.
        assertEquals(2.0, realm.where(Protocol.class).equalTo("name", "New plan").findFirst().realmGet$dose(), 0);

        row(list, 0).findViewById(R.id.delete_protocol).performClick();
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Delete this protocol?"));
        press(DialogInterface.BUTTON_POSITIVE);
        // After the confirmed delete, no Old plan row remains.
        assertNull(realm.where(Protocol.class).equalTo("name", "Old plan").findFirst());
    }
}
