/*
 * Parses the purchase JSON once, in the constructor, into SKU, purchase time and token, and keeps
 * the raw JSON and the signature next to them. Malformed JSON throws JSONException, while missing
 * fields take the optString and optLong defaults.
 */
package com.lorrozo.tracker.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON and the store's signature of that JSON.
 */
public class Purchase {
    String mItemType;
    String mSku;
    long mPurchaseTime;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        // Uses the "token" field when present and otherwise falls back to "purchaseToken".
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getToken() {
        return mToken;
    }
}
