package com.zalbezo.gp.listener;

/**
 * Result of binding a phone number.
 */
public interface OnPhoneBindListener {
    void onSuccess(String code);

    /**
     * Failure passes the code too, alongside the reason text.
     */
    void onFailure(String code, String error);
}
