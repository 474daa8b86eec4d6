/*
 * Builds a form from client credentials, device ids and every entry of the reply's data array, and
 * posts it to the Facebook login path.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the list of Facebook app ids the account is linked to into a bind request, then posts it
 * with FacebookBindCallback; a failed lookup or a reply without the app ids goes to onFailed.
 */
class FbAppIdCallback implements EyouCallBack {

    final EyouApiClient owner;

    final Context context;

    final OnFacebookLoginListener listener;

    FbAppIdCallback(final EyouApiClient owner, final Context context, final
    OnFacebookLoginListener listener) {

        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Client_id", ApiManager.getInstance(context).gameId);
        map.put("Client_secret", ApiManager.getInstance(context).clientSecret);
        // String concatenation turns a null id into the text "null" rather than leaving the value
        // out.
        map.put("android_id", "" + owner.getAndroidId(context));

        // advertId falls back to "" when it was never stored.
        String advertiserid = (String) SharedPreferencesUtils.getParam(context
                .getApplicationContext(), "advertId", "");
        map.put("advertiserid", advertiserid);

        map.put("os", "1");
        try {
            // Entry i adds fb_id_i and app_id_i, so two entries give fb_id_0, app_id_0, fb_id_1,
            // app_id_1. An empty array still posts with no ids. An entry without an app object
            // throws, so nothing is posted and onFailed runs.
            JSONArray array = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                map.put("fb_id_" + i, entry.optString("id"));
                JSONObject app = entry.getJSONObject("app");
                map.put("app_id_" + i, app.optString("id"));
            }
            // The same map also goes to FacebookBindCallback, so it sees exactly what was sent.
            EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() +
                    ApiManager
                            .getInstance(context).facebookLoginPath, map, new FacebookBindCallback(this, map));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(e.toString());
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onFailed(e.toString());
    }
}
