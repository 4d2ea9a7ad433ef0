/*
 * Drives the PDF report and the data export through the screens under Robolectric. journal()
 * stores three entries, a test opens the report or export from the main menu or from settings,
 * picks an option where a dialog offers them, and reads back the file shared through the chooser.
 * ShadowPdfDocument records the report's drawn lines, so the tests check the sleep chart's shape
 * as well as its text. The export test unzips the shared archive and parses its CSV rows back with
 * the models' fromArray methods. setUp resets the static state that would otherwise carry over
 * between tests.
 */
package com.lorrozo.tracker.report;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.start;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.preferences.SettingsActivity;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.lorrozo.tracker.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.realm.Realm;

/**
 * The PDF report and the data export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class ReportTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        // The EULA is accepted before any screen is started.
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        // The recorded lines live in a static list, so they are cleared to keep only this test's
        // drawing.
        ShadowPdfDocument.lines.clear();
        // Files are written to external storage, which a device has mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's
        // files directory.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    private static Date daysAgo(int days) {
        // Only the day moves back; the time of day stays that of the current moment.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTime();
    }

    /**
     * Entries 29, 27 and 25 days before today, with 9, 7 and 5 hours of sleep, answers, a
     * medication and notes. They lie early in the last 30 days, so within its first two months.
     */
    private void journal() {
        Question walked = new Question();
        walked.setName("Walked");
        walked.setType(QuestionType.BOOLEAN.dbVal());
        Medication medication = new Medication();
        medication.setName("Magnesium");
        medication.setDose(200.0);
        medication.setUnits("mg");
        medication.setAmPm(0);
        medication.setFrequency(0);
        // The loop runs for days 29, 27 and 25, so the sleep hours set below are 9, 7 and 5; day
        // 27 answers No and the other two answer Yes.
        for (int day = 29; day >= 25; day -= 2) {
            // The entry is fetched or created before the write transaction is opened, and its
            // fields are then changed inside it.
            Entry entry = Entry.getEntryForDateOrInsertNew(realm, daysAgo(day));
            realm.beginTransaction();
            entry.realmSet$hrs(day - 20.0);
            entry.setNote("Note of day " + day);
            EntryQuestion answer = new EntryQuestion();
            answer.setEntry(entry);
            answer.setQuestion(walked);
            answer.setValue(day == 27 ? YesNo.NO.doubleVal() : YesNo.YES.doubleVal());
            entry.getEntryQuestions().add(answer);
            EntryMedication taken = new EntryMedication();
            taken.realmSet$entry(entry);
            taken.realmSet$medication(medication);
            taken.realmSet$took(true);
            entry.realmGet$entryMedications().add(taken);
            TimestampedNote note = new TimestampedNote();
            note.setEntry(entry);
            note.setNote("Timed note " + day);
            note.setDate(daysAgo(day));
            entry.getTimestampedNotes().add(note);
            realm.insertOrUpdate(entry);
            realm.commitTransaction();
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The file shared through the FileProvider by the chooser the activity started. */
    private static File shared(Activity activity, String type) {
        // The activity must have started a chooser that wraps a SEND intent with the expected MIME
        // type; the shared file is found in the external files directory by the last segment of
        // the stream URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorrozo.tracker.com.lorrozo.tracker.genericfileprovider", uri.getAuthority());
        return new File(activity.getExternalFilesDir(null), uri.getLastPathSegment());
    }

    @Test
    public void emailReportOfTheLast30DaysFromTheMainMenu() throws Exception {
        journal();
        PreferencesUtil.addToPatronage(RuntimeEnvironment.getApplication(), 0, -1);
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(PreferencesUtil.USERNAME, "Alex").commit();
        // The user name is saved before the main screen starts and appears in the report title
        // "MicroTracker - Alex".
        MainActivity activity = Screens.startMain();

        shadowOf(activity).clickMenuItem(R.id.action_email_report);
        idle();
        ListView options = ((AlertDialog) dialog()).getListView();
        // The dialog offers 37 periods, and option 0 is the last 30 days named by this test.
        assertEquals(37, options.getAdapter().getCount());
        options.performItemClick(null, 0, 0);
        idle();

        // Each expected string is followed by "\n", so it must appear as a whole line of the
        // report's text.
        String report = new String(Files.readAllBytes(shared(activity, "application/pdf").toPath()), StandardCharsets.UTF_8);
        for (String shown : new String[]{"MicroTracker - Alex", "Note of day 29", "Note of day 25", "Timed note 27",
                "Magnesium(mg) ", "Walked", "sleep(hrs)"}) {
            assertTrue(shown, report.contains(shown + "\n"));
        }
        // Each day's sleep and its yes/no answer, Y for yes and N for no.
        for (String day : new String[]{"9.0\nY\n", "7.0\nN\n", "5.0\nY\n"}) {
            assertTrue(report, report.contains(day));
        }

        // The sleep line joins the days left to right, one segment between each pair of days.
        // (The sleep key is a level line of the same colour.)
        List<float[]> sleep = new ArrayList<>();
        // Each recorded line is read as x1, y1, x2, y2 and a colour. Lines of the sleep colour
        // whose two y values differ are kept, which leaves out the level key line.
        for (float[] line : ShadowPdfDocument.lines) {
            if ((int) line[4] == 0xFF545454 && line[1] != line[3]) {
                sleep.add(line);
            }
        }
        // Three days give two segments, and they meet: the first ends at the x where the second
        // starts.
        assertEquals(2, sleep.size());
        assertTrue(sleep.get(0)[0] < sleep.get(0)[2] && sleep.get(0)[2] == sleep.get(1)[0] && sleep.get(1)[0] < sleep.get(1)[2]);
        // 9 hours on the first day, then 7, then 5: the line falls (y grows down the page).
        assertTrue(sleep.get(0)[1] < sleep.get(0)[3] && sleep.get(1)[1] < sleep.get(1)[3]);
    }

    @Test
    public void emailReportFromSettingsNeedsAPatronagePastTenOptions() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, null);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        fragment.findPreference("PREFERENCE_EMAIL_REPORT").performClick(fragment.getPreferenceScreen());
        idle();
        ListView options = ((AlertDialog) dialog()).getListView();

        // This test sets no patronage, so option 10 brings up the patronage message instead of a
        // report; its positive button opens the main screen on the support tab.
        options.performItemClick(null, 10, 10);
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Reports of earlier months need a patronage"));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent upgrade = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("support", upgrade.getStringExtra("TAB"));

        fragment.findPreference("PREFERENCE_EMAIL_REPORT").performClick(fragment.getPreferenceScreen());
        idle();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertTrue(shared(settings, "application/pdf").getName().endsWith("journal report.pdf"));
    }

    /** The rows of a table in the export, without its heading. */
    private static List<String[]> rows(ZipFile zip, String table) throws Exception {
        // The first CSV row is the heading, so it is dropped.
        List<String[]> rows = new com.opencsv.CSVReader(new java.io.InputStreamReader(zip.getInputStream(zip.getEntry(table)))).readAll();
        return rows.subList(1, rows.size());
    }

    @Test
    public void dataExportWritesSixTablesInAZipAndSharesIt() throws Exception {
        journal();
        SettingsActivity settings = start(SettingsActivity.class, null);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);

        // The export is shared as a zip with the MIME type application/microtracker.
        fragment.findPreference("PREFERENCE_DATA_EXPORT").performClick(fragment.getPreferenceScreen());
        idle();

        List<String> tables = new ArrayList<>();
        try (ZipFile zip = new ZipFile(shared(settings, "application/microtracker"))) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                tables.add(entry.getName());
            }
            String entries = new String(zip.getInputStream(zip.getEntry(Entry.CSV_FILENAME)).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(entries.contains(Entry.getEntryForDate(realm, daysAgo(27)).getId()));
            // The rows of the answers and of the medications taken read back as they were written.
            assertEquals(3, rows(zip, "entry_custom_question.csv").stream().filter(row -> EntryQuestion.fromArray(realm, row) != null).count());
            assertEquals(3, rows(zip, "entry_medication.csv").stream().filter(row -> EntryMedication.fromArray(realm, row) != null).count());
            assertEquals("Magnesium", Medication.fromArray(rows(zip, "medication.csv").get(0)).getName());
        }
        // The zip's entry order is not part of the check, so the names are sorted before the six
        // tables are compared.
        java.util.Collections.sort(tables);
        assertEquals(List.of("entry.csv", "entry_custom_question.csv", "entry_medication.csv", "medication.csv",
                "question.csv", "timestamped_note.csv"), tables);
    }
}
