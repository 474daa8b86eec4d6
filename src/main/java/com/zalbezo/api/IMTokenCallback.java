/*
 * Handles the reply to an IM-token request and passes the token to IMTokenListener, together with
 * the serverId, roleId and sdkUid captured when the callback was built. Success needs status "1"
 * and code "100"; otherwise the listener gets "code:msg". Network errors and malformed JSON report
 * the exception text.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class IMTokenCallback implements EyouCallBack {
    final EyouApiClient outer;
    final IMTokenListener listener;
    /**
     * The ids are kept so the listener learns which role the token belongs to. They are not read
     * from the reply.
     */
    final String serverId;
    final String roleId;
    final String sdkUid;

    IMTokenCallback(EyouApiClient eyouApiClient, IMTokenListener listener, String serverId, String roleId, String sdkUid) {
        outer = eyouApiClient;
        this.listener = listener;
        this.serverId = serverId;
        this.roleId = roleId;
        this.sdkUid = sdkUid;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {
        listener.onFaile(arg1.toString());
    }

    @Override
    public void onResponse(String response, int arg1) {
        String status ;
        String code;
        String token;
        String msg;
        LogUtil.d("getIMTonken: " + response);
        try {
            JSONObject obj = new JSONObject(response);
            // Keys here are lowercase. A missing "status" or "code" throws, and the listener then
            // gets onFaile.
            status = obj.getString("status");
            code = obj.getString("code");
            // token and msg use optString, so a successful reply without "token" hands the
            // listener "".
            token = obj.optString("token");
            msg = obj.optString("msg");
            // Worked example: status "1", code "101", msg "busy" gives onFaile("101:busy"). Both
            // checks must pass for the token to be delivered.
            if ("1".equals(status) && "100".equals(code)) {
                listener.onTokenReceived(serverId, roleId, sdkUid, token);
            } else {
                listener.onFaile(code+":"+msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFaile(e.toString());
        }
    }
}
