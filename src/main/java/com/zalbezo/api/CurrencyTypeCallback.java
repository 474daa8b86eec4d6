/*
 * Saves the local currency code and IP location details from the currency lookup reply into shared
 * preferences, for other code to read later.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CurrencyTypeCallback implements EyouCallBack {

    final EyouApiClient owner;

    private final Context context;


    CurrencyTypeCallback(final EyouApiClient owner, final Context context) {

        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.i("货币类型接口： " + response);
        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            // Code is stored as localc, while Ip, IpGeo and ContinentId keep their reply names; a
            // missing key is stored as an empty string.
            if ("1".equals(status)) {
                String local = jo.optString("Code");
                String Ip = jo.optString("Ip");
                String IpGeo = jo.optString("IpGeo");
                String ContinentId = jo.optString("ContinentId");
                SharedPreferencesUtils.setParam(context, "localc", local);
                SharedPreferencesUtils.setParam(context, "Ip", Ip);
                SharedPreferencesUtils.setParam(context, "IpGeo", IpGeo);
                SharedPreferencesUtils.setParam(context, "ContinentId", ContinentId);
            } else if ("0".equals(status)) {
                SharedPreferencesUtils.setParam(context, "localc", "1");
                LogUtil.i("检测不到local失败 ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.i("获取getlocalcurrency失败" + e.getMessage());
    }
}
