package com.zalbezo.gp.account;

import android.view.View;

/**
 * Button of the network error dialog: closes it and posts the device login again.
 */
class RetryLoginClickListener implements View.OnClickListener {
    final DeviceLoginCallback callback;

    RetryLoginClickListener(DeviceLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes AccountManager's dialog first, then repeats loginDevice with the failed attempt's
     * context, action and listener.
     */
    @Override
    public void onClick(View v) {
        callback.accountManager.dialog.dismiss();
        callback.accountManager.loginDevice(callback.context, callback.action, callback.listener);
    }
}
