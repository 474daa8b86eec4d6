package com.zalbezo.api;

import android.app.Activity;

import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.tool.LogUtil;

import app.webdialog.ImWebDialog;

/**
 * Answer of the IM token request of loadIMToken: the token opens the IM page. Either answer
 * reopens the gate, so the next openCustomerService can ask again.
 */
class IMLoadingCallback implements IMTokenListener {
    final EyouSdkApi owner;
    final OnIMLoadingListener listener;
    final Activity activity;

    IMLoadingCallback(EyouSdkApi owner, OnIMLoadingListener listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
        // Reopened before the page opens, so a throw from start still leaves the gate open.
        owner.imLoadable = true;
        ImWebDialog.start(activity, serverId, roleId, sdkUid, token, "");
        listener.onSuccess();
    }

    @Override
    public void onFaile(String error) {
        LogUtil.d("getIMToken failed " + error);
        // Failure reopens the gate as well, before the game's listener hears of it.
        owner.imLoadable = true;
        listener.onFaile(error);
    }
}
