/*
 * Receives the outcome of a Facebook sign-in started for an SLG login and turns it into a login
 * result. On success the new access token goes to loginFacebookToken along with the game's
 * listener. A cancel or error calls onLoginFailed on that listener directly.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.LogUtil;

/**
 * Facebook sign-in of loginFacebook: the new token is then posted to the SLG login.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final AccountManager accountManager;
    final Activity activity;
    final OnSLGLoginListener listener;

    FacebookLoginCallback(AccountManager accountManager, Activity activity, OnSLGLoginListener listener) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        LogUtil.d("facebook sign in");
        accountManager.loginFacebookToken(activity, loginResult.getAccessToken().getToken(), listener);
    }

    @Override
    public void onCancel() {
        listener.onLoginFailed("facebook cancel");
    }

    @Override
    public void onError(FacebookException error) {
        listener.onLoginFailed(error.toString());
    }
}
