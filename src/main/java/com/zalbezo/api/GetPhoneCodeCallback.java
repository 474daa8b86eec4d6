/*
 * Parses the JSON reply to a phone-code request. On Status "1" it passes the response's token
 * field to onSuccess; otherwise it passes info to onFaile. Parse errors and network errors also go
 * to onFaile, with the exception text or a fixed message.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class GetPhoneCodeCallback implements EyouCallBack {
  final EyouApiClient owner;
  final OnCallBackListener callback;

  GetPhoneCodeCallback(EyouApiClient owner, OnCallBackListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onResponse(String response, int id) {
    LogUtil.d("getPhonecode response:" + response);
    try {
      JSONObject jsonObject = new JSONObject(response);
      String status = jsonObject.optString("Status");
      String token = jsonObject.optString("token");
      String info = jsonObject.optString("info");

      if (status.equals("1")) {
        // optString gives "" for a missing token, so success can still carry an empty token.
        callback.onSuccess(token);
      } else {
        callback.onFaile(info);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onFaile(e.toString());
    }
  }

  @Override
  public void onError(Call call, Exception e, int id) {
    callback.onFaile("No network, please check");
  }
}
