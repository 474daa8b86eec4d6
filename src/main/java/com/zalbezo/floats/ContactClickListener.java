/*
 * Handles the contact item of the floating menu. The first time, while the stored isContest flag
 * is still true, it registers a generated account and leaves the rest to RegisterCallback. Later
 * clicks use the stored limsdkuid to open the bind dialog. Either way, the popup is dismissed and
 * the new-item dot is cleared first.
 */
package com.zalbezo.floats;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouApiClient;
import com.zalbezo.api.EyouSdkApi;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.security.SecureRandom;

class ContactClickListener implements View.OnClickListener {
    private static final SecureRandom RANDOM = new SecureRandom();
    final FloatLayout floatLayout;
    final ImageView pointView;
    final RelativeLayout contactLayout;

    ContactClickListener(FloatLayout floatLayout, ImageView pointView, RelativeLayout contactLayout) {
        this.floatLayout = floatLayout;
        this.pointView = pointView;
        this.contactLayout = contactLayout;
    }

    @Override
    public void onClick(View v) {
        this.floatLayout.onButtonClick(v);
        this.pointView.setVisibility(View.GONE);
        this.floatLayout.clearNewPoint();
        // isContest defaults to true, so a fresh install always takes the registration path.
        if ((boolean) SharedPreferencesUtils.getParam(this.floatLayout.activity, "isContest", true)) {
            // First use: register a throwaway account for the customer service
            this.contactLayout.setClickable(false);
            // (1..10) times 1,000,000 gives a 7-digit number from 1000000 to 9999999, appended to
            // the gameId.
            int usernameNumber = (int) ((Math.random() * 9 + 1) * 1000000);
            // This gives a 6-digit password from 100000 to 999999.
            int passwordNumber = (int) ((RANDOM.nextDouble() * 9 + 1) * 100000);
            LogUtil.d("注册客服");
            EyouApiClient.getInstance().register(this.floatLayout.activity, ApiManager.getInstance(this.floatLayout.activity).gameId + usernameNumber, "" + passwordNumber, "", "1", new RegisterCallback(this));
            return;
        }
        LogUtil.d("调用客服" + ((String) SharedPreferencesUtils.getParam(this.floatLayout.activity, "limacciud", "")));
        // The dialog opens only when isShowContact is stored as "1"; with the default "0", the
        // click does nothing further.
        if (SharedPreferencesUtils.getParam(this.floatLayout.activity, "isShowContact", "0").equals("1")) {
            EyouSdkApi.getInstance().showBindDialog(this.floatLayout.activity, "0", "0", (String) SharedPreferencesUtils.getParam(this.floatLayout.activity, "limsdkuid", ""), new ContactFailCallback(this));
        }
    }
}
