/*
 * Maps the bind-phone check reply to the listener's bound, unbound or error outcome; unlike the
 * other callbacks here, it reads lowercase status and code keys.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCheckCallback implements EyouCallBack {

    final EyouApiClient owner;

    final OnCheckBindPhoneListener listener;

    BindPhoneCheckCallback(final EyouApiClient owner, final OnCheckBindPhoneListener listener) {

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {

        LogUtil.d("checkbindphone response:" + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("status");
            String code = jo.optString("code");
            // Status "1" with code "100" means bound, but status "1" with any other code calls
            // nothing. A non-"1" status with code "109" means unbound, and any other code means
            // error.
            if (status.equals("1")) {
                if (code.equals("100")) {
                    listener.onBound();
                }
            } else if (code.equals("109")) {
                listener.onUnbound();
            } else {
                listener.error();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON and network errors both end in error(); the listener is never
            // null-checked.
            listener.error();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        listener.error();
    }
}
