package com.zalbezo.permission;

import android.content.Intent;

/**
 * Takes the activity result of the settings page that the denied dialog opened.
 */
public class EyouPermission {

    public static final int REQUEST_CODE_SETTING = 7002;

    static PermissionRequester pending;

    /**
     * The host activity must forward its results here, or a settings round-trip never reaches its
     * listener.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTING && pending != null) {
            PermissionRequester requester = pending;
            // Cleared before the call, so a second result with this code does nothing.
            pending = null;
            requester.onSettingResult();
        }
    }
}
