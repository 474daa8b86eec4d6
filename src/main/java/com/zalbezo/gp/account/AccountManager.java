/*
 * Starts the SDK's sign-in and account-binding requests to a remote service, and hands each reply
 * to a callback class in this package. Every request method builds a field map and turns it into
 * JSON. It passes that text through encrypt, adds the result as a payload field, and posts the
 * whole map with EyouHttpUtil. loginWithSavedType picks one of four login paths from the loginType
 * preference, which the device, Google and password login callbacks write after a successful
 * sign-in. The shared dialog field lets DeviceLoginCallback replace its earlier network-error
 * dialog instead of leaving it open.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.zalbezo.api.EyouApi;
import com.zalbezo.api.EyouTool;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.frame.MaterialDialog;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountManager {
	/**
	 * Created lazily by getInstance. The outer null check skips locking once the instance exists,
	 * and the inner check stops two threads that both saw null from each creating one.
	 */
	private static AccountManager instance = null;

	public static AccountManager getInstance() {
		if (instance == null) {
			synchronized (AccountManager.class) {
				if (instance == null) {
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Package-private so the callbacks can reach it. DeviceLoginCallback dismisses whatever dialog
	 * is held here before storing and showing its new one.
	 */
	MaterialDialog dialog;

	/**
	 * Replays the last successful login method. With no stored value, the default "AndroidId"
	 * selects device login. "Zalbezo" signs in with the username and password read from
	 * preferences, each defaulting to an empty string. The comparisons are exact and
	 * case-sensitive, and a value matching none of the four strings makes no request and calls no
	 * listener method.
	 */
	public void loginWithSavedType(Activity mActivity, final OnSLGLoginListener onLoginListener) {
		String loginType = (String) SharedPreferencesUtils.getParam(mActivity, "loginType", "AndroidId");
		if(loginType.equals("facebook")){
			LogUtil.d("facebook login");
			loginFacebook(mActivity, onLoginListener);
		}else if(loginType.equals("google")){
			LogUtil.d("google login");
			loginWithGoogleSdk(mActivity, onLoginListener);
		} else if(loginType.equals("Zalbezo")) {
            String password = (String) SharedPreferencesUtils.getParam(mActivity, "password", "");
            String username = (String) SharedPreferencesUtils.getParam(mActivity, "username", "");
			LogUtil.d("account login");
			loginWithPassword(mActivity, username, password, onLoginListener);
		} else if (loginType.equals("AndroidId")){
			LogUtil.d("androidid login");
			// This path always starts device login with action "0", which goes into the request
			// and is kept by DeviceLoginCallback.
			loginDevice(mActivity, "0", onLoginListener);
		}
	}



	/**
	 * Unlike the bind methods below, this one reports through an OnCallBackListener, and its
	 * callback writes no bound flag to preferences.
	 */
	public void bindEmail(final Activity context, String user_id, String email, final OnCallBackListener onCallBackListener) {
		LogUtil.d("bindemail");
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID(context));
		map.put("user_id", user_id);
		// The JSON is built before payload is put into the map, so the encrypted payload covers
		// only the plain fields. The posted map then carries both the plain fields and the
		// payload.
		JSONObject json = new JSONObject(map);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		LogUtil.d("bindemail map" + map);

		EyouHttpUtil.post("https://api.sdk-service.example/v2/tools/bind_email.php", map, new EmailBindCallback(this, onCallBackListener));
	}


	/**
	 * Package-private and final, so only code in this package can post a Google user id for
	 * sign-in directly.
	 */
	final void loginGoogle(final Activity context, String google_user_id, final OnSLGLoginListener onLoginListener)
    {
        LogUtil.d("logingoogle");
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("device_uuid", "" + getDeviceId(context));
        hashmap.put("os", "1");
        hashmap.put("game_id", EyouApi.getInstance().getGameID(context));
        hashmap.put("google_user_id", google_user_id);
        hashmap.put("payload", encrypt(new JSONObject(hashmap).toString()));
        LogUtil.d("logingoogle map" + hashmap);
        EyouHttpUtil.post("https://api.sdk-service.example/v2/special/sign_in_google.php", hashmap, new GoogleLoginCallback(this, context, onLoginListener));
    }

	/**
	 * Only starts the Google SDK sign-in. GoogleSignInCallback receives this manager, the activity
	 * and the listener and decides what follows.
	 */
	public void loginWithGoogleSdk(final Activity mActivity, final OnSLGLoginListener onLoginListener) {
		GoogleServiceManager.getInstance().login(mActivity, new GoogleSignInCallback(this, mActivity, onLoginListener));
	}


	/**
	 * facebook 登录
	 */
	public void loginFacebook(final Activity mActivity, final OnSLGLoginListener onLoginListener) {
		// A missing or expired access token triggers the interactive Facebook login. Otherwise the
		// current token goes straight to loginFacebookToken with no new prompt.
		if (FacebookManager.getInstance().getCurrentAccessToken() == null || FacebookManager.getInstance().getCurrentAccessToken().isExpired()) {
			LogUtil.d("logInWithReadPermissions");
			FacebookManager.getInstance().facebookLogin(mActivity, new FacebookLoginCallback(this, mActivity, onLoginListener));
		} else {
			loginFacebookToken(mActivity, FacebookManager.getInstance().getCurrentAccessToken().getToken(), onLoginListener);
		}

	}

	public void loginFacebookToken(final Activity context, String fbtoken, final OnSLGLoginListener onLoginListener) {
		LogUtil.d("loginFacebook");
		HashMap<String, String> map = new HashMap<>();
		map.put("device_uuid", "" + getDeviceId(context));
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID(context));
		map.put("fb_user_token", fbtoken);
		JSONObject json = new JSONObject(map);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		// only the keys are logged, the map holds the access token
		LogUtil.d("loginFacebook map" + map.keySet());
		EyouHttpUtil.post("https://api.sdk-service.example/v2/special/sign_in_facebook.php", map, new FacebookAuthHandler(this, context, onLoginListener));
	}


	/**
	 * Takes a plain Context, but the context must be an Activity. It is cast here for getGameID
	 * and again by DeviceLoginCallback for its toast, so any other Context raises
	 * ClassCastException.
	 */
	public void loginDevice(Context context, String action, OnSLGLoginListener onLoginListener) {
		HashMap<String, String> map = new HashMap<>();
		map.put("action", "" + action);
		map.put("device_uuid", "" + getDeviceId(context));
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID((Activity) context));
		JSONObject json = new JSONObject(map);
		LogUtil.d("loginForAndroidId  : json：" + json);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		LogUtil.d("loginForAndroidId  : map：" + map);
		EyouHttpUtil.post("https://api.sdk-service.example/v2/special/sign_in_device.php", map, new DeviceLoginCallback(this, action, context, onLoginListener));
	}


	/**
	 * On success, PasswordLoginCallback records loginType "Zalbezo", so loginWithSavedType takes
	 * this path next time.
	 */
	public void loginWithPassword(final Activity context, String username, String password, final OnSLGLoginListener onLoginListener) {
		LogUtil.d("loginForGameAccount");
		HashMap<String, String> map = new HashMap<>();
		map.put("device_uuid", "" + getDeviceId(context));
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID(context));
		map.put("user_name", username);
		map.put("password", password);
		JSONObject json = new JSONObject(map);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		// only the keys are logged, the map holds the password
		LogUtil.d("loginForGameAccount map" + map.keySet());

		EyouHttpUtil.post("https://api.sdk-service.example/v2/special/sign_in_game_account.php", map, new PasswordLoginCallback(this, context, onLoginListener));
	}

	/**
	 * Bind requests name the account by user_id instead of device_uuid. On success,
	 * FacebookBindCallback sets facebook_is_bound to "1".
	 */
	public void bindFacebook(final Activity context, String user_id, String fb_user_token, OnBindListener onBindListener) {
		LogUtil.d("bingFacebookAccount");
		HashMap<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID(context));
		map.put("fb_user_token", fb_user_token);
		JSONObject json = new JSONObject(map);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		// only the keys are logged, the map holds the access token
		LogUtil.d("bingFacebookAccount map" + map.keySet());
		EyouHttpUtil.post("https://api.sdk-service.example/v2/special/bind_facebook_account.php", map, new FacebookBindCallback(this, context, onBindListener));
	}

	public void bindGoogle(final Activity context, String user_id, String google_user_id, OnBindListener onBindListener) {
		LogUtil.d("bingGoogleAccount: ");
		HashMap<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("os", "1");
		map.put("game_id", EyouApi.getInstance().getGameID(context));
		map.put("google_user_id", google_user_id);
		JSONObject json = new JSONObject(map);
		String params = json.toString();
		String payload = encrypt(params);
		map.put("payload", payload);
		LogUtil.d("bingGoogleAccount map : " + map);
		EyouHttpUtil.post("https://api.sdk-service.example/v2/special/bind_google_account.php", map, new GoogleBindCallback(this, context, onBindListener));
	}

	/**
	 * On success, PasswordBindCallback sets eyou_is_bound to "1", the same flag the login
	 * callbacks fill from the server reply.
	 */
	public void bindPasswordAccount(final Activity context, String user_id, String user_name, String password, OnBindListener onBindListener)
	{
		LogUtil.d("bingGameAccount: ");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("os", "1");
        map.put("game_id", EyouApi.getInstance().getGameID(context));
        map.put("user_name", user_name);
        map.put("password", password);

        JSONObject json = new JSONObject(map);
        String params = json.toString();
        String payload = encrypt(params);
        map.put("payload", payload);
        // only the keys are logged, the map holds the password
        LogUtil.d("bingGameAccountmap : " + map.keySet());
        EyouHttpUtil.post("https://api.sdk-service.example/v2/special/bind_game_account.php", map,
        	new PasswordBindCallback(this, context, onBindListener));
	}


	/**
	 * Each request's payload goes through this one method, which passes the JSON text to
	 * EyouTool's Aes method and returns its result.
	 */
	private String encrypt(String str) {
		return EyouTool.getInstance().Aes(str);
	}

	/**
	 * Reads ANDROID_ID from Settings.Secure. Only if that yields null does it read the same key
	 * from Settings.System. The empty-string concatenation turns a null from both lookups into the
	 * text "null", so callers never get null.
	 */
	public String getDeviceId(Context con) {
		String mAndroidId = Settings.Secure.getString(con.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (mAndroidId == null) {
			mAndroidId = Settings.System.getString(con.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return "" + mAndroidId;
	}
}
