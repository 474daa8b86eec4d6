package com.zalbezo.gp.listener;

/**
 * Told of the invite reward row whose button is pressed.
 */
public interface OnFacebookInviteListener {
    /**
     * Receives the pressed row as a string-to-string map.
     */
    void onInvite(java.util.HashMap<String, String> item);
}
