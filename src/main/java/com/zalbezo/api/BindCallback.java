/*
 * Handles the server reply to an account-binding request and turns it into one call on the
 * OnBindListener it was built with. Each path calls the listener exactly once: on a network error,
 * on a parsed reply, or on JSON that cannot be parsed.
 */
package com.zalbezo.api;

import android.app.Activity;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class BindCallback implements EyouCallBack {
    /**
     * The client that made the request. None of the methods below read it.
     */
    final EyouApiClient outer;
    final Activity activity;
    final OnBindListener listener;

    BindCallback(EyouApiClient eyouApiClient, Activity activity, OnBindListener listener) {
        outer = eyouApiClient;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        // On a transport error the exception text is shown as a toast and also passed to onFaile.
        EyouToast.show(activity, arg1 + "");
        listener.onFaile(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        LogUtil.d("bingEyouccount: " + response);
        try {
            JSONObject mJsonObject = new JSONObject(response);
            // optString returns "" for a missing key, so a reply without "status" takes the
            // failure branch and toasts an empty message.
            String status = mJsonObject.optString("status");
            String message = mJsonObject.optString("message");
            // Success is decided by status alone, and "eyou_is_bound" is set before the listener
            // runs. On failure the server message is toasted as well as passed on.
            if (status.equals("1")) {
                SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
                listener.onSuccess(status);
            } else {
                EyouToast.show(activity, "" + message);
                listener.onFaile(message);
            }
        } catch (JSONException e) {
            // A malformed reply leaves "eyou_is_bound" untouched, and the listener gets the
            // exception text instead.
            e.printStackTrace();
            listener.onFaile(e.toString());
        }
    }
}
