package com.zalbezo.floats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.ZalbeZoUtil;

/**
 * Closes the menu and opens the game's app page: the "appurl" of the share info, or the game's
 * store page while none is known.
 */
class AppClickListener implements View.OnClickListener {
    final FloatLayout layout;

    AppClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.onButtonClick(v);
        // An empty string is the default until the share info has saved an "appurl".
        String appurl = (String) SharedPreferencesUtils.getParam(this.layout.activity, "appurl", "");
        // A missing or empty appurl falls back to the store page of this very package.
        if (ZalbeZoUtil.isNullOrEmpty(appurl)) {
            ZalbeZoUtil.getInstance().goGooglePlay(this.layout.activity, this.layout.activity.getPackageName());
        } else {
            this.layout.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appurl)));
        }
    }
}
