package com.zalbezo.gp.listener;

/**
 * Switches the server sends back on activation (EyouApiClient.reportActivation).
 */
public interface OnActiveListener {
    /**
     * Boxed Booleans, so any switch may be null; unboxing a null one throws.
     */
    void onSuccess(Boolean fbEnabled, Boolean paymentEnabled, Boolean fbAction, Boolean rateEnabled);
}
