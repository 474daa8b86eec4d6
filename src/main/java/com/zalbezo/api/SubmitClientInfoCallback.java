/*
 * Logs the reply or the error of the client info report. Nothing is retried, and the caller is not
 * told the outcome.
 */
package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

/**
 * Client info report (submitClientInfo): the reply is only logged.
 */
class SubmitClientInfoCallback implements EyouCallBack {

    final EyouApiClient owner;

    SubmitClientInfoCallback(final EyouApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("submitClientInfo response:" + response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Only the exception's text is logged; the call and the request id are not used.
        LogUtil.d("submitClientInfo error" + e);
    }
}
