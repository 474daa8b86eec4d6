package com.zalbezo.gp.listener;

/**
 * Free purchase state of the user (EyouApiClient.submitFreePurchase).
 */
public interface OnFreePurchaseListener {
    /**
     * No status or banner here; the other two states carry both.
     */
    void onNotPurchasable();

    void onPurchasable(String purchaseStatus, String bannerUrl);

    void onPurchased(String purchaseStatus, String bannerUrl);

    void onFailed(String error);
}
