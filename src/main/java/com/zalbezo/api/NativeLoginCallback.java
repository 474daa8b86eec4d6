/*
 * Interprets the reply to a login request for an OnCallBackListener. "Status" "1" with "Code"
 * "100" reports "Uid" through onSuccess; any other pair reports the Code. Network errors and
 * unparsable JSON report the exception text.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class NativeLoginCallback implements EyouCallBack {
    final EyouApiClient outer;
    final OnCallBackListener listener;

    NativeLoginCallback(EyouApiClient outer, OnCallBackListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        listener.onFaile(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        LogUtil.d("原生登录接口:"+response);
        String Status;
        String Code;
        String Uid;
        try {
            JSONObject obj = new JSONObject(response);
            // A missing Status or Code makes getString throw, so the listener gets the exception
            // text. A missing Uid becomes "".
            Status = obj.getString("Status");
            Code = obj.getString("Code");
            Uid = obj.optString("Uid");
            // Worked example: Status "1" with Code "200" gives onFaile("200"). Both values must
            // match.
            if ("1".equals(Status) && "100".equals(Code)) {
                listener.onSuccess(Uid);
            }else {
            	listener.onFaile(Code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFaile(e.toString());
        }
    }
}
