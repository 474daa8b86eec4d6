package com.zalbezo.gp.listener;

/**
 * Result of the login dialog.
 */
public interface OnLoginListener {
    /**
     * Receives only the uid, with no token or new-user flag.
     */
    void onLoginSuccessful(String uid);

    void onLoginFailed(String error);
}
