/*
 * Turns the server's JSON reply to a phone-binding request into a call on an OnPhoneBindListener.
 * A Status of "1" reports success with the Code field. Any other status reports failure with Code
 * and info. Unparsable JSON and transport errors also end in onFailure.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnPhoneBindListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements EyouCallBack {
  final EyouApiClient owner;
  final OnPhoneBindListener callback;

  BindPhoneCallback(EyouApiClient owner, OnPhoneBindListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onResponse(String s, int i) {
    LogUtil.d("bindPhone response:" + s);
    try {
      JSONObject jsonObject = new JSONObject(s);
      String status = jsonObject.optString("Status");
      String Code = jsonObject.optString("Code");
      String info = jsonObject.optString("info");

      // optString returns "" for a missing key, so a reply without Status takes the failure branch
      // instead of throwing.
      if (status.equals("1")) {
        callback.onSuccess(Code);
      } else {
        callback.onFailure(Code, info);
      }

    } catch (JSONException e) {
      e.printStackTrace();
      callback.onFailure("", e.toString());
    }
  }

  @Override
  public void onError(Call call, Exception e, int i) {
    // Every transport error maps to the fixed code "404", whatever the exception.
    callback.onFailure("404", "No network, please check");
  }
}
