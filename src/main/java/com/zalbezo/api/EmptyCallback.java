package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;

import okhttp3.Call;

/**
 * Ignores both the result and any error of its request.
 */
class EmptyCallback implements EyouCallBack {

    final DeviceInfoTask owner;

    EmptyCallback(final DeviceInfoTask owner) {

        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
