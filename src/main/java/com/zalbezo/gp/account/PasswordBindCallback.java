/*
 * Handles the server reply to binding a username and password to an account. Status "1" stores
 * eyou_is_bound as "1" and passes the status to onSuccess. Another status toasts the server
 * message and passes it to onFaile. Parse and network failures reach onFaile with the exception
 * text and no toast.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordBindCallback implements EyouCallBack {

    final AccountManager accountManager;
    final Activity activity;
    final OnBindListener listener;

    PasswordBindCallback(AccountManager accountManager, Activity activity, OnBindListener listener)
    {
        this.accountManager = accountManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s, int i)
    {
        LogUtil.d("bingGameAccount: " + s);
        try
        {
            JSONObject jSONObject = new JSONObject(s);
            String status = jSONObject.optString("status");
            String message = jSONObject.optString("message");

            if (status.equals("1")) {
                // This is the flag the device, Google and password login callbacks overwrite with
                // the server's eyou_is_bound value on each login.
                SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
                listener.onSuccess(status);
            }else {
                EyouToast.show(activity, message + "");
                listener.onFaile(message);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            listener.onFaile(jsonexception.toString());
        }
    }

    @Override
    public void onError(Call call, Exception exception, int i)
    {
        LogUtil.d("bingGameAccount : " + exception);
        listener.onFaile(exception.toString());
    }
}
