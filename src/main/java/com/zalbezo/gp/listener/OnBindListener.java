package com.zalbezo.gp.listener;

/**
 * Result of binding an account (Facebook, Google, Eyou).
 */
public interface OnBindListener {
    void onSuccess(String status);

    /**
     * Failure gives only a reason text; success gives a status text.
     */
    void onFaile(String error);
}
