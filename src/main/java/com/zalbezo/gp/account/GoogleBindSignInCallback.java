/*
 * Receives the outcome of the Google sign-in that BindManager.bindGoogle starts, and completes the
 * bind. On success only the Google id is bound to the user through AccountManager; the email is
 * not passed on. An error goes unchanged to the listener as a bind failure.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnGooglePLoginLinistener;

/**
 * Google sign-in of BindManager.bindGoogle: the Google id is then bound to the user.
 */
class GoogleBindSignInCallback implements OnGooglePLoginLinistener {
    final BindManager bindManager;
    final Activity activity;
    final String userId;
    final OnBindListener listener;

    GoogleBindSignInCallback(BindManager bindManager, Activity activity, String userId, OnBindListener listener) {
        this.bindManager = bindManager;
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String id, String email) {
        AccountManager.getInstance().bindGoogle(activity, userId, id, listener);
    }

    @Override
    public void onError(String error) {
        listener.onFaile(error);
    }
}
