package com.zalbezo.gp.listener;

/**
 * Result of opening the customer service (IM) page.
 */
public interface OnIMLoadingListener {
    void onSuccess();

    /**
     * Failure gives a reason text; success gives nothing.
     */
    void onFaile(String error);
}
