/*
 * Handles the server reply to username and password sign-in. On status "1" it parses the nested
 * data object, stores all five bound flags and reports the login event tagged "Zalbezo". It then
 * calls onLoginSuccessful and records loginType "Zalbezo", so loginWithSavedType replays password
 * login. Failures come back through onLoginFailed with the server message, the parse exception
 * text, or a fixed "Network Error" string.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordLoginCallback implements EyouCallBack {

    final AccountManager accountManager;
    final Activity activity;
    final OnSLGLoginListener listener;

    PasswordLoginCallback(AccountManager accountManager, Activity activity, OnSLGLoginListener listener) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s, int i) {
        LogUtil.d("loginForGameAccount : " + s);
        final String datastr;
        try {
            JSONObject jsonobject = new JSONObject(s);
            String status = jsonobject.optString("status");
            final String message = jsonobject.optString("message");
            if (status.equals("1")) {
                datastr = jsonobject.optString("data");
                // A missing data field gives "" and new JSONObject("") throws, so the catch
                // reports failure before any preference is written.
                jsonobject = new JSONObject(datastr);
                final String user_id = jsonobject.optString("user_id");
                final String cp_sign = jsonobject.optString("cp_sign");
                final String is_new_user = jsonobject.optString("is_new_user");
                final String facebook_is_bound = jsonobject.optString("facebook_is_bound");
                final String google_is_bound = jsonobject.optString("google_is_bound");
                final String eyou_is_bound = jsonobject.optString("eyou_is_bound");
                String email_is_bound = jsonobject.optString("email_is_bound");
                String phone_is_bound = jsonobject.optString("phone_is_bound");
                // Flags are stored exactly as received, so a field absent from data is saved as an
                // empty string. Unlike the device callback, the user id is not stored.
                SharedPreferencesUtils.setParam(activity, "phone_is_bound", phone_is_bound);
                SharedPreferencesUtils.setParam(activity, "email_is_bound", email_is_bound);
                SharedPreferencesUtils.setParam(activity, "facebook_is_bound", facebook_is_bound);
                SharedPreferencesUtils.setParam(activity, "google_is_bound", google_is_bound);
                SharedPreferencesUtils.setParam(activity, "eyou_is_bound", eyou_is_bound);
                //上报登录事件
                LanucherMonitor.getInstance().loginTrack(activity, user_id, "Zalbezo");
                // The listener runs before loginType is written. A listener that reads loginType
                // during this call still sees the previous value, and if it throws, loginType is
                // not updated.
                listener.onLoginSuccessful(user_id, cp_sign);
                SharedPreferencesUtils.setParam(activity, "loginType", "Zalbezo");
            } else {
                listener.onLoginFailed(message);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            listener.onLoginFailed(jsonexception.toString());
        }
    }

    @Override
    public void onError(Call call, Exception exception, int i) {
        LogUtil.d("loginForGameAccount : " + exception);
        // Network failures pass this fixed text instead of the exception text used by the other
        // login callbacks.
        listener.onLoginFailed("Network Error");
    }
}
