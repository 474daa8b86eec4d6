/*
 * Wraps the Facebook SDK login behind one lazily created instance. A CallbackManager, made by init
 * or on the first login, links the result of the login screen, passed in through onActivityResult,
 * to the callback registered in facebookLogin. The profile request and getCurrentAccessToken both
 * use whatever access token the SDK currently holds.
 */
package com.zalbezo.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login, token and profile through the Facebook SDK; results of its login screen come
 * back through onActivityResult.
 */
public class FacebookManager {

    private static FacebookManager instance = null;
    private CallbackManager callbackManager;

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // Each call creates a new manager and replaces the one that earlier logins registered
        // with.
        callbackManager = CallbackManager.Factory.create();
    }

    /** Logs in with read permissions; the result goes to the callback. */
    public void facebookLogin(Activity activity, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            init(activity);
        }
        // The callback is registered before the login starts. Its result arrives only if the
        // activity forwards its onActivityResult to this manager.
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public AccessToken getCurrentAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /** Profile of the logged-in user. */
    public void getUserInfo(GraphRequest.GraphJSONObjectCallback callback) {
        // Runs asynchronously with the current token; the callback's JSON can hold only the fields
        // listed below.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,first_name,last_name,link,locale,timezone,verified,updated_time");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any init or login are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
