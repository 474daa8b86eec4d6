/*
 * Handles the Facebook item of the floating menu. It dismisses the popup through onButtonClick,
 * then requests a server URL, whose answer goes to FacebookCallback.
 */
package com.zalbezo.floats;

import android.view.View;

import com.zalbezo.api.EyouApiClient;

class FacebookClickListener implements View.OnClickListener {
    final FloatLayout layout;

    FacebookClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.onButtonClick(v);
        EyouApiClient.getInstance().getServerUrl(this.layout.activity, new FacebookCallback(this));
    }
}
