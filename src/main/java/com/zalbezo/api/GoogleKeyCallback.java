/*
 * Sets ApiManager.googleKey from the key request's result. On Status "1" the server's googlekey is
 * stored in the "key" preference and used. Any other status uses the built-in "zalbezo_gm_key"
 * string resource. A network error uses the last stored key, or that resource if none is stored. A
 * JSON parse error leaves googleKey unchanged.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class GoogleKeyCallback implements EyouCallBack {
  final ApiManager owner;
  final Context context;

  GoogleKeyCallback(ApiManager owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void onResponse(String json, int i) {
    try {
      JSONObject obj = new JSONObject(json);
      String stats = obj.optString("Status");
      if ("1".equals(stats)) {
        String key = obj.optString("googlekey");
        // Storing the key here is what onError falls back to when a later request fails.
        SharedPreferencesUtils.setParam(context, "key", key);
        owner.googleKey = key == null ?  ((String)SharedPreferencesUtils
            .getParam(context, "key",
                context.getResources().getString(
                    MResource.getIdByName(context, "string",
                        "zalbezo_gm_key")))) : key;

      } else {
        // A non-"1" status ignores any previously stored key and uses the resource directly.
        owner.googleKey = context.getResources().getString(
            MResource.getIdByName(context, "string",
                "zalbezo_gm_key"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(Call call, Exception e, int i) {
    LogUtil.d("getGoogleKey error" + e);
    owner.googleKey =  (String) SharedPreferencesUtils.getParam(context, "key",
        context.getResources().getString(
            MResource.getIdByName(context, "string", "zalbezo_gm_key")));
  }
}
