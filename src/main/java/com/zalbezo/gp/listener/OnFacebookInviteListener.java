package com.zalbezo.gp.listener;

/**
 * Told when the invite button of an unsent invite reward row is pressed.
 */
public interface OnFacebookInviteListener {
    void onInvite(java.util.HashMap<String, String> item);
}
