package com.zalbezo.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned, verified purchases found by IabHelper.queryInventoryAsync, by SKU.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // Keyed by productId, so a second purchase of the same SKU replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    /** The owned purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
