/*
 * Turns the server reply to an email bind into an onSuccess or onFaile call on an
 * OnCallBackListener. Status "1" passes the server message to onSuccess. Any other status,
 * unparsable text or a network error goes to onFaile, and no preference is changed in any case.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBindCallback implements EyouCallBack
{
    final AccountManager accountManager;
    final OnCallBackListener listener;

    EmailBindCallback(AccountManager accountManager, OnCallBackListener listener)
    {
        this.accountManager = accountManager;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s, int arg1)
    {
        LogUtil.d("bindemail : " + s);
        try
        {
            String status;
            JSONObject jsonobject = new JSONObject(s);
            status = jsonobject.optString("status");
            String message = jsonobject.optString("message");
            String code = jsonobject.optString("code");
            // Success passes the server message, where the other bind callbacks pass the status.
            if(status.equals("1")){
                listener.onSuccess(message);
            } else {
                listener.onFaile(message);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            listener.onFaile(jsonexception.toString());
        }
    }

    @Override
    public void onError(Call call, Exception exception, int arg2)
    {
        LogUtil.d("bindemail : " + exception);
        listener.onFaile(exception.toString());
    }
}
