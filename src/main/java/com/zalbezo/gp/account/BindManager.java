package com.zalbezo.gp.account;

import android.app.Activity;

import com.facebook.AccessToken;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnBindStatusListener;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Binds of the SLG account: signs in with Facebook or Google, or asks for the game account, then
 * sends the bind request through AccountManager.
 */
public class BindManager {
    private static BindManager instance = null;

    /**
     * Created on first use, and later calls return the same object.
     */
    public static BindManager getInstance() {
        if (instance == null) {
            synchronized (BindManager.class) {
                if (instance == null) {
                    instance = new BindManager();
                }
            }
        }
        return instance;
    }

    /** Signs in first when there is no Facebook token or it expired. */
    public void bindFacebook(Activity activity, String user_id, OnBindListener onBindListener) {
        AccessToken token = FacebookManager.getInstance().getCurrentAccessToken();
        // A missing or expired token goes through Facebook sign-in first, with user_id and the
        // listener handed on.
        if (token == null || token.isExpired()) {
            FacebookManager.getInstance().facebookLogin(activity, new FacebookBindSignInCallback(this, activity, user_id, onBindListener));
        } else {
            // A live token is sent straight with the bind request, with no sign-in.
            AccountManager.getInstance().bindFacebook(activity, user_id, token.getToken(), onBindListener);
        }
    }

    public void bindGoogle(Activity activity, String user_id, OnBindListener onBindListener) {
        // Google has no token check here, so sign-in always runs before the bind.
        GoogleServiceManager.getInstance().login(activity, new GoogleBindSignInCallback(this, activity, user_id, onBindListener));
    }

    public void bindEyou(Activity activity, String user_id, OnBindListener onBindListener) {
        new EyouBindDialog(activity, user_id, onBindListener);
    }

    /** Reads the flags saved by the login and bind answers ("1" is bound). */
    public void getBindStatus(Activity activity, OnBindStatusListener onBindStatusListener) {
        onBindStatusListener.onBindStatus(isBound(activity, "facebook_is_bound"),
                isBound(activity, "google_is_bound"), isBound(activity, "eyou_is_bound"));
    }

    boolean isBound(Activity activity, String key) {
        // Any value other than "1", including a missing key (default "0"), reads as not bound.
        return "1".equals(SharedPreferencesUtils.getParam(activity, key, "0"));
    }
}
