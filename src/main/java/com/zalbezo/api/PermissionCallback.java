/*
 * Passes the permission helper's result on to the game's OnPermissionListener: granted maps to
 * onSuccess and denied maps to onFail. The class keeps no state of its own.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.permission.PermissionListener;

/**
 * Hands the permission result of requestPermissions to the game's listener.
 */
class PermissionCallback implements PermissionListener {

    final EyouSdkApi owner;
    final OnPermissionListener listener;

    PermissionCallback(final EyouSdkApi owner, final OnPermissionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        listener.onSuccess();
    }

    @Override
    public void onDenied() {
        // A denial goes straight to onFail; nothing is asked again here.
        listener.onFail();
    }
}
