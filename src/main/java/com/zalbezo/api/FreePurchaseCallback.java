/*
 * Turns the free-purchase status answer into what the player sees. A purchasable offer builds a
 * FreePurchaseDialog with the banner and the pay parameters. The closed, already-bought and failed
 * states each show a toast instead.
 */
package com.zalbezo.api;

import android.app.Activity;

import com.zalbezo.gp.listener.OnFreePurchaseListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;

import app.purchase.ui.FreePurchaseDialog;

/**
 * Free-purchase state for EyouSdkApi.payWithCallback: a purchasable offer opens its dialog with the
 * banner; the other states are told to the player.
 */
class FreePurchaseCallback implements OnFreePurchaseListener {
    final EyouSdkApi owner;
    final Activity activity;
    final PayParam payParam;

    FreePurchaseCallback(EyouSdkApi owner, Activity activity, PayParam payParam) {
        this.owner = owner;
        this.activity = activity;
        this.payParam = payParam;
    }

    @Override
    public void onPurchasable(String purchaseStatus, String bannerUrl) {
        // Only the banner url and the stored pay parameters reach the dialog, and the dialog
        // object is not kept here.
        new FreePurchaseDialog(activity, bannerUrl, payParam);
    }

    @Override
    public void onNotPurchasable() {
        // The toast text is given as a string resource name and resolved when it is shown.
        EyouToast.showToRes(activity, "free_purchase_closed");
    }

    @Override
    public void onPurchased(String purchaseStatus, String bannerUrl) {
        EyouToast.showToRes(activity, "purchased_tip_text");
    }

    @Override
    public void onFailed(String error) {
        LogUtil.d("free purchase info failed: " + error);
        // The server's error text is shown to the player unchanged.
        EyouToast.showToast(activity, error);
    }
}
