/*
 * Receives the outcome of the Facebook sign-in that BindManager.bindFacebook starts when there is
 * no usable token, and settles the bind in each case. A success binds the new token through
 * AccountManager. A cancel or error goes to the bind listener as a failure.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zalbezo.gp.listener.OnBindListener;

/**
 * Facebook sign-in of BindManager.bindFacebook: the new token is then bound to the user.
 */
class FacebookBindSignInCallback implements FacebookCallback<LoginResult> {
    final BindManager bindManager;
    final Activity activity;
    final String userId;
    final OnBindListener listener;

    FacebookBindSignInCallback(BindManager bindManager, Activity activity, String userId, OnBindListener listener) {
        this.bindManager = bindManager;
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccountManager.getInstance().bindFacebook(activity, userId, loginResult.getAccessToken().getToken(), listener);
    }

    @Override
    public void onCancel() {
        // A cancel is reported as a failure with a fixed text.
        listener.onFaile("facebook cancel");
    }

    @Override
    public void onError(FacebookException error) {
        listener.onFaile(error.toString());
    }
}
