/*
 * Positive button of the denied dialog: opens the app details settings page, whose return
 * EyouPermission passes back to this requester.
 */
package com.zalbezo.permission;

import android.content.DialogInterface;

/**
 * Denied dialog: opens the app's settings page.
 */
class SettingClickListener implements DialogInterface.OnClickListener {

    final PermissionRequester requester;

    SettingClickListener(final PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.openSettings();
    }
}
