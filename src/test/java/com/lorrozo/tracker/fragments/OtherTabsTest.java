/*
 * Drives the main screen's calendar, graph and resources tabs and the patron invitation under
 * Robolectric, with native graphics so drawables paint real pixels that can be sampled. Each test
 * writes its Realm rows through the entry, question and medication helpers before it starts the
 * main activity, so the rows are in place when the tabs first load. tab() switches the view pager
 * and looks the page fragment up by the tag its adapter gives it, and pixelAt renders a drawable
 * to check a colour. setUp puts the journal on today, so the day offsets the helpers use count
 * back from the current date.
 */
package com.lorrozo.tracker.fragments;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.fragments.dialogs.OverviewGraphDialogFragment;
import com.lorrozo.tracker.fragments.dialogs.PatronDialogFragment;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.JournalFragmentService;
import com.lorrozo.tracker.util.GraphHandler;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

/**
 * The calendar, graph and resources tabs, and the patron invitation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherTabsTest {
    /**
     * Default Realm instance, opened in setUp and shared by the helpers that insert rows.
     */
    private Realm realm;
    /**
     * Set by each test once its data is written; tab() reads it, so startMain must come before any
     * tab() call.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Puts the journal on today's entry before the test writes any data.
        new JournalFragmentService(null).goToToday();
        realm = Realm.getDefaultInstance();
    }

    /**
     * Selects a pager page and returns its fragment. The pages live in the child fragment manager
     * of the fragment in main_fragment_area, tagged "android:switcher:<pager id>:<position>".
     * idle() runs between the switch and the lookup so that the page exists when it is looked up.
     * The tests use 1 for the calendar, 2 for graphs, 3 for support and 4 for resources.
     */
    private Fragment tab(int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        idle();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_area);
        return nav.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * Shifts the current time back by whole days and keeps the time of day. Calendar.add carries
     * across months, so daysAgo(3) on March 2 of a non-leap year gives February 27.
     */
    private static Date daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTime();
    }

    /** An entry with sleep, a mood answer, a dosing day and a medication taken. */
    private Entry entry(int daysAgo, Question custom, Medication medication) {
        // Fetches or creates the row for that day; everything below is written in one transaction.
        Entry entry = Entry.getEntryForDateOrInsertNew(realm, daysAgo(daysAgo));
        realm.beginTransaction();
        entry.realmSet$hrs(7.5);
        entry.realmSet$mdDay(true);
        // Answers 1.0 to the built-in mood, weight and menstruation questions and to the caller's
        // question, so every chart has a point for this day.
        for (Question question : new Question[]{Question.getQuestionForId(realm, Question.id_mood),
                Question.getQuestionForId(realm, Question.id_weight), Question.getQuestionForId(realm, Question.id_menstruation), custom}) {
            EntryQuestion answer = new EntryQuestion();
            answer.setEntry(entry);
            answer.setQuestion(question);
            answer.setValue(1.0);
            entry.getEntryQuestions().add(answer);
        }
        EntryMedication taken = new EntryMedication();
        taken.realmSet$entry(entry);
        taken.realmSet$medication(medication);
        taken.realmSet$took(true);
        entry.realmGet$entryMedications().add(taken);
        // Writes the entry together with its new answer rows and medication row before the commit.
        realm.insertOrUpdate(entry);
        realm.commitTransaction();
        return entry;
    }

    private Question question(String name, QuestionType type) {
        Question question = new Question();
        question.setName(name);
        question.setType(type.dbVal());
        realm.beginTransaction();
        realm.insert(question);
        realm.commitTransaction();
        return question;
    }

    private Medication medication() {
        Medication medication = new Medication();
        medication.setName("Vitamin D");
        medication.setDose(1.0);
        medication.setUnits("mg");
        medication.setAmPm(0);
        medication.setFrequency(0);
        realm.beginTransaction();
        realm.insert(medication);
        realm.commitTransaction();
        return medication;
    }

    /**
     * Renders a drawable into a 100x100 ARGB bitmap and reads one pixel at fractional coordinates,
     * so (0.5, 0.2) reads pixel (50, 20). A fraction of 1.0 gives index 100, which is outside the
     * bitmap, and getPixel throws. Real pixels only appear because the class runs in NATIVE
     * graphics mode.
     */
    private static int pixelAt(Drawable drawable, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * 100), (int) (y * 100));
    }

    @Test
    public void calendarColoursPastDaysAndChangesMonth() {
        // A single dosing entry three days back; four days back there is no entry, so that day
        // serves as the plain one.
        entry(3, question("Calm", QuestionType.CHOICE), medication());
        activity = Screens.startMain();
        CaldroidFragment caldroid = (CaldroidFragment) tab(1).getChildFragmentManager().findFragmentById(R.id.cal);

        // Caldroid keys its background map by its own date-time type, so both days are converted
        // with its helper before the lookup.
        Drawable dosingDay = caldroid.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(daysAgo(3)));
        Drawable plainDay = caldroid.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(daysAgo(4)));
        int dosingColour = activity.getColor(R.color.colorSevereContrast);
        // Each background is a state list. getCurrent gives the drawable for the present state,
        // and it is sampled at pixel (50, 20) of the 100x100 render.
        assertEquals(dosingColour, pixelAt(((StateListDrawable) dosingDay).getCurrent(), 0.5f, 0.2f));
        assertEquals(Color.WHITE, pixelAt(((StateListDrawable) plainDay).getCurrent(), 0.5f, 0.2f));

        int month = caldroid.getMonth();
        // The calendar opens on the current month and cannot move past it, so the right arrow
        // starts disabled.
        assertFalse(caldroid.getRightArrowButton().isEnabled());
        caldroid.getLeftArrowButton().performClick();
        idle();
        // Months here are 1-based: going back from January (1) wraps to 12.
        assertEquals(month == 1 ? 12 : month - 1, caldroid.getMonth());
        assertTrue(caldroid.getRightArrowButton().isEnabled());
        caldroid.getRightArrowButton().performClick();
        idle();
        assertEquals(month, caldroid.getMonth());
    }

    @Test
    public void graphsDrawTheLast30DaysAndEarlierMonths() {
        Question custom = question("Calm", QuestionType.CHOICE);
        Medication medication = medication();
        // Entries at 1, 6, 11, 16, 21, 26, 31 and 36 days ago. That makes eight entries, spread
        // over the last 30 days and into earlier calendar months.
        for (int day = 1; day < 40; day += 5) {
            entry(day, custom, medication);
        }
        // Turned on before the activity starts, so the weight and menstrual charts are part of the
        // check below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOW_WEIGHT", true).putBoolean("SHOW_MENSTRUATION", true).commit();
        activity = Screens.startMain();
        View graph = tab(2).getView();
        TextView month = graph.findViewById(R.id.month_indicator);
        View yesNo = graph.findViewById(R.id.yes_no_graph_fragment_container);

        assertEquals("Last 30 days", month.getText().toString());
        for (int id : new int[]{R.id.microdose_fragment_container, R.id.sleep_graph_fragment_container,
                R.id.low_high_graph_fragment_container, R.id.weight_graph_fragment_container,
                R.id.medications_graph_fragment_container, R.id.menstrual_graph_fragment_container}) {
            // Each chart must have a drawable, and pixelAt then draws it, so a chart that cannot
            // render fails here.
            Drawable chart = ((ImageView) graph.findViewById(id)).getDrawable();
            assertNotNull(chart);
            pixelAt(chart, 0, 0);
        }
        // So far only CHOICE questions exist, and the yes/no chart stays hidden.
        assertEquals(View.GONE, yesNo.getVisibility());

        // The first step back from the 30-day view lands on the current calendar month, and the
        // second lands on an earlier one. The label is compared ignoring case against the
        // default-locale format.
        String thisMonth = new SimpleDateFormat("MMMM yyyy").format(new Date());
        click(graph, R.id.month_prev);
        assertTrue(month.getText().toString(), month.getText().toString().equalsIgnoreCase(thisMonth));
        click(graph, R.id.month_prev);
        assertFalse(month.getText().toString().equalsIgnoreCase(thisMonth));
        // Two steps forward return to the 30-day view, and next is disabled there.
        click(graph, R.id.month_next);
        click(graph, R.id.month_next);
        assertEquals("Last 30 days", month.getText().toString());
        assertFalse(graph.findViewById(R.id.month_next).isEnabled());

        // A yes/no question arrives: its chart shows again.
        question("Walked", QuestionType.BOOLEAN);
        // The new question shows up only after the month changes, so month_prev is clicked after
        // it is inserted.
        click(graph, R.id.month_prev);
        assertEquals(View.VISIBLE, yesNo.getVisibility());
    }

    /**
     * Clicks a view by id and lets queued work run before the caller asserts.
     */
    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    @Test
    public void overviewGraphHandsThreeMonthsToThePage() throws Exception {
        entry(1, question("Calm", QuestionType.CHOICE), medication());
        activity = Screens.startMain();
        Fragment graph = tab(2);

        // Opens the overview dialog, which the graph fragment adds under the tag "overview".
        click(graph.getView(), R.id.overview_graph);
        OverviewGraphDialogFragment overview = (OverviewGraphDialogFragment)
                graph.getChildFragmentManager().findFragmentByTag("overview");
        // Both sides are compared as yyyy-MM-dd days. Only the date of currentMonthTime counts,
        // and it must be the first of the current month at any time of day.
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(firstOfMonth.getTime()), new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(overview.getArguments().getLong("currentMonthTime"))));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebView webView = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The dialog loads a bundled HTML page from the app's assets.
        assertEquals("file:///android_asset/graph/overview.html", shadowOf(webView).getLastLoadedUrl());
        // The page calls loadGraph; Robolectric's WebView runs no script, so the test does.
        ((GraphHandler) shadowOf(webView).getJavascriptInterface("GraphHandler")).loadGraph();
        idle();
        // After loadGraph, the last loaded URL is a javascript: call that passes the data to
        // GotGraph as an object literal.
        String call = shadowOf(webView).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:GotGraph({"));
        // Three month labels are expected, this month and the two before it, each in single
        // quotes.
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            assertTrue(call.contains("'" + new SimpleDateFormat("MMMM yyyy").format(month.getTime()) + "'"));
            month.add(Calendar.MONTH, -1);
        }
        assertTrue(call.contains("label:'Calm'"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // 7.5 hours of sleep sit at 2.0 on the 1-5 axis; the custom answer at its value.
        assertTrue(call.contains("[" + yesterday.get(Calendar.DAY_OF_MONTH) + ",2.0]"));
        assertTrue(call.contains("[" + yesterday.get(Calendar.DAY_OF_MONTH) + ",1.0]"));
    }

    @Test
    public void resourcesOpenTheirAddress() {
        activity = Screens.startMain();
        // The resources list must contain the first article's title.
        ListView resources = tab(4).getView().findViewById(R.id.resources_list_view);
        assertTrue(text(resources).contains("What is microdosing?"));

        // Tapping the first row should start an ACTION_VIEW intent for an https address, which is
        // read from the activity's queue of started intents.
        resources.performItemClick(resources.getChildAt(0), 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://"));
    }

    @Test
    public void patronInvitationShowsOnceAndLeadsToSupport() {
        Question custom = question("Calm", QuestionType.CHOICE);
        Medication medication = medication();
        // Entries from 1 to 4 days ago; with these, the graph tab adds the invitation under the
        // tag "patron".
        for (int day = 1; day <= 4; day++) {
            entry(day, custom, medication);
        }
        activity = Screens.startMain();
        Fragment graph = tab(2);
        PatronDialogFragment invitation = (PatronDialogFragment) graph.getChildFragmentManager().findFragmentByTag("patron");
        assertNotNull(invitation);

        ((AlertDialog) invitation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // Resuming the graph tab again must not add the invitation a second time.
        graph.onResume();
        idle();
        assertNull(graph.getChildFragmentManager().findFragmentByTag("patron"));
    }
}
