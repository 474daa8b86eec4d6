/*
 * Parses a reply that carries a uid and reports it to an OnCallBackListener. Status "1" with Code
 * "100" calls onSuccess(Uid); any other pair calls onFaile(Code). Network errors and malformed
 * JSON call onFaile with the exception text.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class SdkUidCallback implements EyouCallBack {
    final EyouApiClient outer;
    final OnCallBackListener listener;

    SdkUidCallback(EyouApiClient eyouApiClient, OnCallBackListener listener) {
        outer = eyouApiClient;
        this.listener = listener;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        listener.onFaile(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        String Status;
        String Code;
        String Uid;
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws when "Status" or "Code" is missing; the listener then gets onFaile.
            Status = obj.getString("Status");
            Code = obj.getString("Code");
            // Both values are compared as strings, so a numeric 1 in the JSON still matches,
            // because getString converts it.
            if ("1".equals(Status) && "100".equals(Code)) {
                // Uid is read only on success, through optString, so a successful reply without
                // "Uid" reports "".
                Uid = obj.optString("Uid");
                listener.onSuccess(Uid);
            } else {
                // Worked example: Status "0" with Code "100" gives onFaile("100").
                listener.onFaile(Code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFaile(e.toString());
        }
    }
}
