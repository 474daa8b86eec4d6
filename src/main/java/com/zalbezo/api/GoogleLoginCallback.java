/*
 * Turns the reply to a Google sign-in request into a call on OnGoogleLoginListener. Status "1"
 * stores the server's "eyou_is_bound" and reports "Sdkuid" and "isnew"; any other status passes on
 * "Code". Network errors and malformed JSON report the exception text through onFailed.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class GoogleLoginCallback implements EyouCallBack {
    final EyouApiClient outer;
    final Context context;
    final OnGoogleLoginListener listener;

    GoogleLoginCallback(EyouApiClient eyouApiClient, Context context, OnGoogleLoginListener listener) {
        outer = eyouApiClient;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        listener.onFailed(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        LogUtil.d("谷歌登录接口: " + response);
        String status;
        String code;
        String isnew;
        String sdkid;
        String eyou_is_bound;
        try {
            JSONObject mJsonObject = new JSONObject(response);
            // Key lookups are case-sensitive and mixed here: "Status" and "Sdkuid" versus "isnew".
            // Every field uses optString, so a missing key reads as "".
            status = mJsonObject.optString("Status");
            code = mJsonObject.optString("Code");
            // Worked example: a reply of Status "1" and Sdkuid "42" with no other keys gives
            // onSuccessful("42", ""), and stores "" as "eyou_is_bound".
            isnew = mJsonObject.optString("isnew");
            sdkid = mJsonObject.optString("Sdkuid");
            eyou_is_bound = mJsonObject.optString("eyou_is_bound");
            // "eyou_is_bound" is stored only on success, where it overrides the "1" that initSdk
            // sets.
            if (status.equals("1")) {
                SharedPreferencesUtils.setParam(context, "eyou_is_bound", eyou_is_bound);
                listener.onSuccessful(sdkid, isnew);
            } else {
                listener.onFailed(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(e.toString());
        }
    }
}
