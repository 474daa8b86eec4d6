package com.zalbezo.gp.listener;

/**
 * Result of an SLG login.
 */
public interface OnSLGLoginListener {
    /**
     * Success gives cpSign as well as the user id.
     */
    void onLoginSuccessful(String userId, String cpSign);

    void onLoginFailed(String error);
}
