/*
 * Robolectric tests that drive MainActivity through its disclaimer, its five tabs, the options
 * menu, the upgrade prompt and its start intents. Screens are read as text through the Screens
 * helpers, and dialogs through ShadowDialog's latest dialog. Most tests start the activity through
 * Screens. The tab test builds its own ActivityController so it can recreate the activity and run
 * it to destroy. Before each check that depends on posted work, idle() runs it.
 */
package com.lorrozo.tracker;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.startMain;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.UnpaidBillingService;
import com.lorrozo.tracker.preferences.SettingsActivity;
import com.lorrozo.tracker.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Asserts that the most recent dialog is still showing before returning its window's text, so
     * a dismissed dialog fails the test instead of giving old text.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return text(dialog.getWindow().getDecorView());
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    @Test
    public void firstStartShowsTheDisclaimerThenTheJournal() {
        MainActivity activity = Screens.start(MainActivity.class, null);
        assertTrue(dialogText().contains("no medical advice"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(PreferencesUtil.acceptedEula(activity));
        String journal = text(pager(activity).getChildAt(0));
        // The date is formatted in the default locale at run time, so the check follows the clock
        // and locale of the test run.
        assertTrue(journal.contains(new SimpleDateFormat("EEE, MMM d").format(new Date())));
        int mood = journal.indexOf("Mood:");
        int focus = journal.indexOf("Focus:");
        int creativity = journal.indexOf("Creativity:");
        // Requires Mood, Focus and Creativity in that order, none of them at the very start of the
        // text.
        assertTrue(mood > 0 && focus > mood && creativity > focus);
        assertFalse(journal.contains("Energy:"));
        for (String row : new String[]{"Dosing day?", "Hours slept", "Medications", "Tap to write a note about today", "Notes"}) {
            assertTrue(row, journal.contains(row));
        }

        // The data import notice, like the disclaimer, closes only through OK.
        new com.lorrozo.tracker.util.FragmentUtil(activity.getSupportFragmentManager()).showDataImportDialogFragment();
        idle();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    @Test
    public void theFiveTabsShowTheirScreensThereAndBackThroughRecreationAndBack() {
        // The disclaimer is accepted and an unpaid billing service bound before the activity is
        // built, since this test does not start it through Screens.
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        Screens.bindBilling(new UnpaidBillingService());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Indexed by tab: shows[i] must appear in the pager while tab i is current.
        String[] shows = {"Hours slept", "SUN", "Last 30 days", "Become a patron", "What is microdosing?"};
        // Back to the journal and the calendar after the calendar's page was torn down.
        for (int tab : new int[]{0, 1, 2, 3, 4, 0, 1}) {
            pager(controller.get()).setCurrentItem(tab);
            idle();
            assertTrue(shows[tab], text(pager(controller.get())).contains(shows[tab]));
        }
        // After recreation, the pager must still show tab 1, the calendar, the last tab visited;
        // back then finishes the activity.
        controller.recreate();
        idle();
        assertTrue(text(pager(controller.get())).contains("SUN"));
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle so that code run at pause, stop and destroy is exercised
        // too.
        controller.pause().stop().destroy();
    }

    @Test
    public void optionsMenu() {
        MainActivity activity = startMain();

        // Each menu item is checked by what it opens: add opens the custom-question dialog, and
        // the report item lists "Last 30 days" first.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        idle();
        assertTrue(dialogText().contains("Custom question"));

        shadowOf(activity).clickMenuItem(R.id.action_email_report);
        idle();
        ListView reports = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Last 30 days", reports.getAdapter().getItem(0));

        // Information is checked while tab 2 is current, and its help text must mention charts.
        pager(activity).setCurrentItem(2);
        shadowOf(activity).clickMenuItem(R.id.action_information);
        idle();
        assertTrue(dialogText().contains("charts"));

        // Settings opens no dialog, so the check is the class of the next started activity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradePromptAndSupportIntentLeadToTheSupportTab() {
        MainActivity activity = startMain();
        activity.showUpgradeDialog("Custom questions");
        idle();
        assertTrue(dialogText().contains("Custom questions need a patronage"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The prompt's positive button moves the pager to tab 3, the support tab that shows
        // "Become a patron".
        assertEquals(3, pager(activity).getCurrentItem());

        // A TAB extra of "support" opens the activity directly on tab 3.
        MainActivity fromIntent = Screens.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TAB", "support"));
        assertEquals(3, pager(fromIntent).getCurrentItem());

        // startMainActivity must start MainActivity from the application context.
        PreferencesUtil.startMainActivity(RuntimeEnvironment.getApplication());
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
