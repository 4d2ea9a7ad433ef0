package com.lorrozo.tracker.util.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query found: the catalogue items asked for and the verified purchases, by SKU.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<>();
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * Null when the store listed no such item.
     */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /**
     * Null when the item is not owned.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
