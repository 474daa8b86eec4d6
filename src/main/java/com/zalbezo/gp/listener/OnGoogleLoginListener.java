package com.zalbezo.gp.listener;

/**
 * Result of a Google login.
 */
public interface OnGoogleLoginListener {
    /**
     * isNewUser is text here too, not a boolean.
     */
    void onSuccessful(String userId, String isNewUser);

    void onFailed(String error);
}
