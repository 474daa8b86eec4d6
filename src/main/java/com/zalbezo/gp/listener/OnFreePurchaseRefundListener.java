package com.zalbezo.gp.listener;

/**
 * Result of confirming (or refunding) a free purchase order (EyouApiClient.confirmGoogleOrder).
 */
public interface OnFreePurchaseRefundListener {
    void onSuccess(String result);

    /**
     * Named onFailed here, unlike the onFaile of most other listeners.
     */
    void onFailed(String error);
}
