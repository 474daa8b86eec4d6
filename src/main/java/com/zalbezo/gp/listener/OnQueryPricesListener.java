package com.zalbezo.gp.listener;

/**
 * Prices of Google Play products.
 */
public interface OnQueryPricesListener {
    /**
     * Prices come as a list of texts; failure carries no reason.
     */
    void querySuccess(java.util.ArrayList<String> prices);

    void queryFaile();
}
