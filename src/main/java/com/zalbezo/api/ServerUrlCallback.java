package com.zalbezo.api;

import android.app.Activity;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the host probe started by initSdk: once a host is chosen (already the base url), the
 * start-up requests go to it.
 */
class ServerUrlCallback implements OnCallBackListener {

    final EyouSdkApi owner;
    final Activity activity;

    ServerUrlCallback(final EyouSdkApi owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        LogUtil.d("server url:" + url);
        // Uses the singleton rather than owner; the activity from initSdk is passed on.
        EyouApiClient.getInstance().initData(activity);
    }

    @Override
    public void onFaile(String reason) {
        // On failure initData is not called, so no start-up request goes out from here.
        LogUtil.d("server url error:" + reason);
    }
}
