package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the host probe started by initSdk; the chosen host is already the base url.
 */
class ServerUrlCallback implements OnCallBackListener {

    final EyouSdkApi owner;

    ServerUrlCallback(final EyouSdkApi owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url) {
        LogUtil.d("server url:" + url);
    }

    @Override
    public void onFaile(String reason) {
        LogUtil.d("server url error:" + reason);
    }
}
