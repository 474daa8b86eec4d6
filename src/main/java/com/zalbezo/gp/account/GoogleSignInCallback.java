/*
 * Turns the Google sign-in outcome into an SLG login. On success the Google id is logged and sent
 * to AccountManager.loginGoogle with the game's listener; the email is not used. An error string
 * goes unchanged to onLoginFailed.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.gp.listener.OnGooglePLoginLinistener;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.LogUtil;

/**
 * Google sign-in of loginWithGoogleSdk: the Google id is then posted to the SLG login.
 */
class GoogleSignInCallback implements OnGooglePLoginLinistener {
    final AccountManager accountManager;
    final Activity activity;
    final OnSLGLoginListener listener;

    GoogleSignInCallback(AccountManager accountManager, Activity activity, OnSLGLoginListener listener) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String id, String email) {
        LogUtil.d("google sign in " + id);
        accountManager.loginGoogle(activity, id, listener);
    }

    @Override
    public void onError(String error) {
        listener.onLoginFailed(error);
    }
}
