/*
 * Processes the reply to a payment-lock check. When Status and Islock are both "1", it records the
 * current time under "locktime" and stores "1" under the preference name it was given.
 * EyouSdkApi.pay reads "locktime" and a preference named by the sdkuid to refuse payments for a
 * time. Any other reply, or a parse error, changes nothing.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.TimeUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPayCallback implements EyouCallBack {
    final EyouApiClient outer;
    final Context context;
    /**
     * The preference name that receives the lock flag.
     */
    final String key ;

    CheckPayCallback(EyouApiClient eyouApiClient, Context context, String key) {
        outer = eyouApiClient;
        this.context = context;
        this.key = key;
    }

    @Override
    public void onError(Call arg0, Exception arg1, int arg2) {

    }

    @Override
    public void onResponse(String response, int arg1) {
        LogUtil.d("checkPay response:"+response);
        String status,islock;
        try {
            JSONObject jo = new JSONObject(response);
            status = jo.optString("Status");
            islock = jo.optString("Islock");
            // Both flags must be "1". A reply such as Status "1" with Islock "0" stores nothing.
            if(status.equals("1") && islock.equals("1")){
                // The stored time is the start point that pay later measures its day count from.
                SharedPreferencesUtils.setParam(context,"locktime", TimeUtil.getInstance().getNowTime());
                SharedPreferencesUtils.setParam(context,key, islock);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
