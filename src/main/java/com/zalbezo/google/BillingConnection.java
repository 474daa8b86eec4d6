/*
 * Passes the bound binder to IabHelper.onServiceConnected, which checks billing support and
 * reports to the setup listener. A disconnect clears IabHelper.mService.
 */
package com.zalbezo.google;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the billing service bound by IabHelper.startSetup.
 */
class BillingConnection implements ServiceConnection {
    final IabHelper owner;
    final IabHelper.OnIabSetupFinishedListener listener;

    BillingConnection(IabHelper owner, IabHelper.OnIabSetupFinishedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.onServiceConnected(service, listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.mService = null;
    }
}
