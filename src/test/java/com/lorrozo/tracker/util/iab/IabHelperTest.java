/*
 * Drives IabHelper's set-up and purchase flow against a billing service bound in the test, keeping
 * in two fields the last result and purchase that a listener reported. A refused purchase and a
 * signature that fails verification both end with a failure result and no purchase. With no
 * service bound, set-up itself fails.
 */
package com.lorrozo.tracker.util.iab;

import static com.lorrozo.tracker.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.UnpaidBillingService;
import com.lorrozo.tracker.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * IabHelper's answers to a refused purchase, a purchase whose signature doesn't verify, and a
 * missing billing service.
 */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    private IabResult result;
    private Purchase purchase;

    /**
     * idle() lets the set-up finish, so result holds the set-up's answer by the time this returns.
     */
    private IabHelper setUpHelper() {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        helper.startSetup(setup -> result = setup);
        idle();
        return helper;
    }

    /**
     * 10001 is the request code that an activity result must carry for handleActivityResult to
     * take it as this flow's.
     */
    private void buy(IabHelper helper, Activity activity) throws Exception {
        helper.launchPurchaseFlow(activity, "1_month_patronage", 10001, (finished, info) -> {
            result = finished;
            purchase = info;
        });
    }

    @Test
    public void aRefusedPurchaseIsReportedAsAFailure() throws Exception {
        Screens.bindBilling(new UnpaidBillingService());
        IabHelper helper = setUpHelper();
        assertTrue(result.isSuccess());

        // UnpaidBillingService answers getBuyIntent with item-unavailable, so the flow ends
        // without any idle() and the listener receives that code.
        buy(helper, Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, result.getResponse());
        assertNull(purchase);
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        // A store that hands out a buy intent, as the real store does for an item on sale.
        Screens.bindBilling(new UnpaidBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle response = new Bundle();
                response.putInt("RESPONSE_CODE", 0);
                response.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
                return response;
            }
        });
        IabHelper helper = setUpHelper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        buy(helper, activity);
        // The flow has started: only the set-up has been reported so far.
        assertTrue(result.isSuccess());

        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"1_month_patronage\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // A result with another request code isn't this flow's, so it is passed over with false.
        // With 10001 the result is handled, and because the signature doesn't verify against the
        // helper's key, it is reported as a verification failure with no purchase.
        assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, data));
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, data));

        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, result.getResponse());
        assertNull(purchase);
    }

    @Test
    public void noBillingServiceIsReportedAsUnavailable() {
        // No billing service is bound in this test, so set-up reports billing unavailable.
        setUpHelper();

        assertTrue(result.isFailure());
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, result.getResponse());
    }
}
