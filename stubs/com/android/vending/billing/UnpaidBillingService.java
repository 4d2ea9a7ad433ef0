/*
 * Stand-in for the store's billing service, which can't be had here. It answers as the store
 * does for a user who has paid nothing: billing is supported, nothing is owned, the catalogue
 * lists nothing and every purchase is refused. The start command and the tests bind it as the
 * store's service.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        return response;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return response;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
