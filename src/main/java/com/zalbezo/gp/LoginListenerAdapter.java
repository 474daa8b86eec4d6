/*
 * Logs each SLGlogin outcome, the user id on success or the error on failure. It then forwards the
 * same arguments unchanged to the game's listener.
 */
package com.zalbezo.gp;

import android.app.Activity;

import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.LogUtil;

/**
 * Hands the result of EyouSDK.SLGlogin to the game's listener.
 */
class LoginListenerAdapter implements OnSLGLoginListener {
    final EyouSDK owner;
    final OnSLGLoginListener listener;
    final Activity activity;

    LoginListenerAdapter(EyouSDK owner, OnSLGLoginListener listener, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onLoginSuccessful(String userId, String cpSign) {
        LogUtil.d("SLGlogin success " + userId);
        // Logging comes first, so the line is written even if the game's listener throws.
        listener.onLoginSuccessful(userId, cpSign);
    }

    @Override
    public void onLoginFailed(String error) {
        LogUtil.d("SLGlogin failed " + error);
        listener.onLoginFailed(error);
    }
}
