/*
 * Checks the support page and recorded patronage against a billing service that extends
 * UnpaidBillingService and counts purchase queries and buy requests. supportTab accepts the EULA,
 * binds that service, builds the main activity and returns the view of pager page 3, so each test
 * calls it before it touches activity. The inventory query runs off the main thread, so
 * awaitPurchaseQuery polls the counter and then idles before the assertions. Patronage written
 * through PreferencesUtil before the activity is built decides what that page shows.
 */
package com.lorrozo.tracker.fragments;

import static com.lorrozo.tracker.Screens.idle;
import static com.lorrozo.tracker.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.UnpaidBillingService;
import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.Screens;
import com.lorrozo.tracker.preferences.SettingsActivity;
import com.lorrozo.tracker.preferences.SupportPreferenceActivity;
import com.lorrozo.tracker.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The support tab against the store's billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /** The stand-in, counting what the app asks of it. */
    static class CountingBillingService extends UnpaidBillingService {
        /**
         * Counts getPurchases calls; awaitPurchaseQuery polls it to know the query has started.
         */
        int purchaseQueries;
        /**
         * SKUs passed to getBuyIntent, in call order; an empty list means no purchase flow began.
         */
        final List<String> buyRequests = new ArrayList<>();

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            purchaseQueries++;
            return super.getPurchases(apiVersion, packageName, type, continuationToken);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buyRequests.add(sku);
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    }

    /**
     * JUnit makes a new instance for each test, so both counts start at zero in each one.
     */
    private final CountingBillingService store = new CountingBillingService();
    private MainActivity activity;

    private View supportTab() {
        // The EULA is accepted and the billing service bound before the activity is built, so its
        // setup sees both.
        PreferencesUtil.acceptEula(RuntimeEnvironment.getApplication());
        Screens.bindBilling(store);
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_area);
        return nav.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
    }

    /** The inventory is queried on a background thread and reported on the main one. */
    private void awaitPurchaseQuery() throws InterruptedException {
        // Waits at most 200 x 10 ms = 2 s for the first query, then 50 ms more for its result,
        // then idles so the main-thread report runs.
        for (int i = 0; i < 200 && store.purchaseQueries == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        idle();
    }

    @Test
    public void setsUpBillingAndFindsNothingOwned() throws Exception {
        View support = supportTab();
        awaitPurchaseQuery();

        // Exactly one inventory query is made during setup.
        assertEquals(1, store.purchaseQueries);
        assertEquals(View.GONE, support.findViewById(R.id.patronage_status).getVisibility());
        assertFalse(PreferencesUtil.wasOrIsPatron(activity));
    }

    @Test
    public void upgradeNeedsALevelAndTheRefusedPurchaseLeavesNoPatronage() throws Exception {
        View support = supportTab();
        awaitPurchaseQuery();

        // Upgrade with no level chosen shows the required-level message and sends no buy request.
        support.findViewById(R.id.upgrade).performClick();
        idle();
        assertTrue(text(support).contains("Required: choose a patronage level"));
        assertTrue(store.buyRequests.isEmpty());

        // With the one-month level chosen, upgrade requests the "1_month_patronage" SKU. The
        // unpaid answer leaves patronage inactive and the upgrade banner showing.
        support.findViewById(R.id.patronage_level_1_months).performClick();
        support.findViewById(R.id.upgrade).performClick();
        idle();
        assertEquals(List.of("1_month_patronage"), store.buyRequests);
        assertFalse(text(support).contains("Required"));
        assertFalse(PreferencesUtil.isPatronageActive(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_banner).getVisibility());
    }

    @Test
    public void recordedPatronageShowsItsEnd() {
        // addToPatronage returns the end date, and the page shows it formatted as yyyy-MM-dd.
        Date endsAt = PreferencesUtil.addToPatronage(RuntimeEnvironment.getApplication(), 1, 0);
        View support = supportTab();

        assertTrue(text(support).contains("You are a patron until " + new SimpleDateFormat("yyyy-MM-dd").format(endsAt)));
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_banner).getVisibility());
    }

    @Test
    public void lifetimePatronHasResourcesInPlaceOfSupport() {
        // With this amount recorded, page 3 shows resources and the support screen shows the
        // lifetime message.
        PreferencesUtil.addToPatronage(RuntimeEnvironment.getApplication(), 12000, 0);
        View fourthTab = supportTab();
        assertTrue(text(fourthTab).contains("What is microdosing?"));

        SettingsActivity settings = Screens.start(SettingsActivity.class, null);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentById(R.id.main_fragment_area);
        // For a lifetime patron, Upgrade in settings opens SupportPreferenceActivity, whereas in
        // SettingsScreensTest it opens the main screen's support tab.
        fragment.getPreferenceScreen().findPreference("PREFERENCE_UPGRADE").performClick(fragment.getPreferenceScreen());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(SupportPreferenceActivity.class.getName(), started.getComponent().getClassName());
        SupportPreferenceActivity screen = Screens.start(SupportPreferenceActivity.class, started);
        assertTrue(text(screen.getWindow().getDecorView()).contains("You are a lifetime patron. Thank you!"));
    }
}
