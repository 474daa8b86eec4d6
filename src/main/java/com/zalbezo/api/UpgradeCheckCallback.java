/*
 * Reads the upgrade-check reply and saves four UI flags to shared preferences. It shows an upgrade
 * dialog when the server asks for one. The positive button always gets UpgradeLinkClickListener
 * with urlBuildid as its link, and DismissClickListener is added only when isUpdate is "0".
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.sdkactivity.fb.CustomDialog;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeCheckCallback implements EyouCallBack {

    final EyouApiClient owner;

    final Context context;

    UpgradeCheckCallback(final EyouApiClient owner, final Context context) {

        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String response, int id) {

        try {
            JSONObject jo = new JSONObject(response);
            String status = jo.optString("Status");
            String uprDesc = jo.optString("uprDesc");
            String urlBuildid = jo.optString("urlBuildid");

            String isSwitch = jo.optString("switch");
            String isUpgrade = jo.optString("isUpdate");

            String isShowFloat = jo.optString("isShowFloat");
            String isShowContact = jo.optString("isShowContact");
            String isLoginBtn = jo.optString("isLoginBtn");

            // These flags are saved before Status is checked, so they are stored whatever the
            // Status; missing keys are stored as empty strings.
            SharedPreferencesUtils.setParam(context, "isLoginBtn", isLoginBtn);
            SharedPreferencesUtils.setParam(context, "isShowFloat", isShowFloat);
            SharedPreferencesUtils.setParam(context, "isShowContact", isShowContact);


            String googleloginflag = jo.optString("googleloginflag");
            SharedPreferencesUtils.setParam(context, "googleloginflag", googleloginflag);

            if (status.equals("1")) {
                // The dialog appears only when both Status and switch are "1". For example, Status
                // "1" with switch "0" stores the flags but shows nothing.
                if (isSwitch.equals("1")) {

                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(uprDesc);


                    builder.setPositiveButton(new UpgradeLinkClickListener(this, urlBuildid));

                    // only optional upgrades can be dismissed
                    if (isUpgrade.equals("0")) {
                        builder.setNegativeButton(new DismissClickListener(this));
                    }

                    builder.create().show();
                }

            }

        } catch (JSONException e) {
            // Malformed JSON stores nothing and shows no dialog; the raw response is still logged
            // below.
            e.printStackTrace();
        }
        LogUtil.d("response" + response);

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("UpGradeGame error" + e);
    }
}
