/*
 * Handles the reply to a Facebook account-link request made from FbAppIdCallback, and uses that
 * object's context and listener. When Status is "2", it stores the server's "eyou_is_bound", saves
 * the Facebook details in map through FacebookStoreInfo, and reports the uid and new-user flag.
 * Any other status passes on the server Code, and network or JSON errors pass on the exception
 * text.
 */
package com.zalbezo.api;

import com.zalbezo.facebook.FacebookStoreInfo;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookBindCallback implements EyouCallBack {
    /**
     * Supplies both the context and the listener, so it must stay valid until the reply arrives.
     */
    final FbAppIdCallback outer;
    /**
     * A raw map of Facebook user data. It is handed to FacebookStoreInfo only when the link
     * succeeds.
     */
    final HashMap map;

    FacebookBindCallback(FbAppIdCallback fbAppIdCallback, HashMap map) {
        outer = fbAppIdCallback;
        this.map = map;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        outer.listener.onFailed(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        /*
            * 2：成功
			其他：失败，返回错误码
            */
        LogUtil.i("关联Facebook接口： " + response);
        // A null response produces no listener call at all.
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                String status = mJsonObject.optString("Status");
                String code = mJsonObject.optString("Code");
                // Success here is "2", whereas the other callbacks in this package treat "1" as
                // success.
                if ("2".equals(status)) {
                    String sdkuid = mJsonObject.optString("Uid");
                    String isNew = mJsonObject.optString("Is_new");
                    String eyou_is_bound = mJsonObject.optString("eyou_is_bound");
                    // The preference and the stored Facebook info are written before onSuccessful,
                    // so the listener can already read them.
                    SharedPreferencesUtils.setParam(outer.context, "eyou_is_bound", eyou_is_bound);
                    FacebookStoreInfo facebookStoreInfo = new FacebookStoreInfo(outer.context.getApplicationContext(), map);
                    facebookStoreInfo.save();
                    outer.listener.onSuccessful(sdkuid, isNew);
                } else {
                    outer.listener.onFailed(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                outer.listener.onFailed(e.toString());
            }
        }
    }
}
