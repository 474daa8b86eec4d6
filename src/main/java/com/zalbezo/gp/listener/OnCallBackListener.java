package com.zalbezo.gp.listener;

/**
 * General result of a request: a value on success, a reason on failure.
 */
public interface OnCallBackListener {
    void onSuccess(String result);

    /**
     * Receives the reason text; onSuccess receives the value instead.
     */
    void onFaile(String error);
}
