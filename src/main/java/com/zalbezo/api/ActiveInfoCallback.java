/*
 * Handles the reply to the active-info request. When the JSON Status is "1", it copies nine reply
 * fields into shared preferences. It then calls the listener with four flags from the owner, which
 * run only after those writes have finished. Other Status values, malformed JSON and network
 * errors leave the listener uncalled.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveInfoCallback implements EyouCallBack {

    final EyouApiClient owner;

    private final Context context;

    private final OnActiveListener listener;

    ActiveInfoCallback(final EyouApiClient owner, final Context context, final OnActiveListener
            listener) {

        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {

        LogUtil.d("getActiveinfo response:" + response);
        // This runs on every response, before parsing: if nutoken is already "1", tokenf becomes
        // "1" even when the body is invalid or Status is not "1".
        if (SharedPreferencesUtils.getParam(context, "nutoken", "0").equals("1")) {
            SharedPreferencesUtils.setParam(context, "tokenf", "1");
        }
        try {
            JSONObject jo = new JSONObject(response);
            // optString gives "" for a missing key, so a reply without Status fails the check
            // below and stores nothing.
            String status = jo.optString("Status");
            String share = jo.optString("Share");
            String invite = jo.optString("Invite");
            String like = jo.optString("Like");
            String cnpaymentflag = jo.optString("cnpaymentflag");
            String rateflag = jo.optString("rateflag");
            String paymentflag = jo.optString("paymentflag");
            String freebuyflag = jo.optString("act_free_buy");
            String af_report_topup = jo.optString("af_report_topup");
            String fbflag = jo.optString("fbflag");
            if (status.equals("1")) {
                SharedPreferencesUtils.setParam(context, "fbshare", share);
                SharedPreferencesUtils.setParam(context, "ralletor", invite);
                SharedPreferencesUtils.setParam(context, "fblike", like);
                SharedPreferencesUtils.setParam(context, "cnpaymentflag", cnpaymentflag);
                SharedPreferencesUtils.setParam(context, "rateflag", rateflag);
                SharedPreferencesUtils.setParam(context, "paymentflag", paymentflag);
                SharedPreferencesUtils.setParam(context, "fbflag", fbflag);
                SharedPreferencesUtils.setParam(context, "af_report_topup", af_report_topup);
                // The reply key act_free_buy is stored under the name freebuyflag, while the other
                // eight keep their reply names.
                SharedPreferencesUtils.setParam(context, "freebuyflag", freebuyflag);
                // A null listener is allowed; the preferences are still written.
                if (listener != null) {
                    listener.onSuccess(
                            owner.isFbEnabled(context), owner.isPaymentEnabled(context), owner
                                    .hasFbAction(context), owner.isRateEnabled(
                                            context));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are ignored: no listener call, and stored values stay as they were.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
