/*
 * Passes the raw order reply to the listener without parsing it, so any body reaching onResponse
 * counts as success; only onError calls onFaile.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

class GoogleOrderCallback implements EyouCallBack {

    final EyouApiClient owner;

    final OnGoogleOrderListener listener;

    GoogleOrderCallback(final EyouApiClient owner, final OnGoogleOrderListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i("谷歌下单接口： " + response);
        listener.onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        listener.onFaile();
    }
}
