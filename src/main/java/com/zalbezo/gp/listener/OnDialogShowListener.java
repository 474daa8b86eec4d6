package com.zalbezo.gp.listener;

/**
 * Told when a float dialog wants the login dialog shown again.
 */
public interface OnDialogShowListener {
    /**
     * The implementer decides how and when the login dialog is shown again.
     */
    void notifyLoginDialogShow();
}
