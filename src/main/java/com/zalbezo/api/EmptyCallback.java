package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Ignores the result of its request; on an error it forgets the cached MAC address, so a later run
 * reports the device again.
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
        SharedPreferencesUtils.setParam(owner.context, "android_mac_address", "");
    }
}
