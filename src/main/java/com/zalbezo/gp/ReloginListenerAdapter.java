/*
 * Logs each SLGRelogin outcome and passes the same arguments unchanged to the game's listener, on
 * success or failure alike.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.LogUtil;

/**
 * Hands the result of EyouSDK.SLGRelogin to the game's listener.
 */
class ReloginListenerAdapter implements OnSLGLoginListener {
    final EyouSDK owner;
    final OnSLGLoginListener listener;

    ReloginListenerAdapter(EyouSDK owner, OnSLGLoginListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLoginSuccessful(String userId, String cpSign) {
        LogUtil.d("SLGRelogin success " + userId);
        // The log line is written before the game's listener runs.
        listener.onLoginSuccessful(userId, cpSign);
    }

    @Override
    public void onLoginFailed(String error) {
        LogUtil.d("SLGRelogin failed " + error);
        listener.onLoginFailed(error);
    }
}
