package com.lorrozo.tracker.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of the store's catalogue, with its price as the store formats it.
 */
public class SkuDetails {
    String mSku;
    String mPrice;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
