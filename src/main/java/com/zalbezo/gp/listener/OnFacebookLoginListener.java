package com.zalbezo.gp.listener;

/**
 * Result of a Facebook login.
 */
public interface OnFacebookLoginListener {
    /**
     * isNewUser is a String, not a boolean, so compare its text.
     */
    void onSuccessful(String userId, String isNewUser);

    void onFailed(String error);
}
