package com.zalbezo.gp.listener;

/**
 * Result of a Google Play payment.
 */
public interface OnGooglePayListener {
    void onSuccess();

    /**
     * Neither callback carries a reason or any order data.
     */
    void onFaile();
}
