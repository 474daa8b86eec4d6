// Stand-in for the Facebook SDK login (com.facebook.login): no Facebook app or server. The device's
// Facebook account is what a run or test sets with setDeviceAccount (none by default). A login starts
// the login screen for a result; its intent already holds the account, so it is also the result data
// to hand back to onActivityResult. RESULT_OK with an account gives a fresh 60-day token and
// onSuccess, no account gives onError, anything else onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
	public static final int LOGIN_REQUEST_CODE = 9301;
	private static final String EXTRA_USER_ID = "facebook_user_id";
	private static final LoginManager instance = new LoginManager();
	private static JSONObject deviceAccount;

	public static LoginManager getInstance() {
		return instance;
	}

	/** The Facebook account on this device; a null id for none. */
	public static synchronized void setDeviceAccount(String userId, String name, String email) {
		if (userId == null) {
			deviceAccount = null;
			return;
		}
		String[] names = name.split(" ", 2);
		try {
			deviceAccount = new JSONObject().put("id", userId).put("name", name).put("email", email)
					.put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "")
					.put("link", "https://www.facebook.com/" + userId).put("verified", true);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The profile of the device's account if it has this id (for GraphRequest). */
	public static synchronized JSONObject profileOf(String userId) {
		return deviceAccount != null && deviceAccount.optString("id").equals(userId) ? deviceAccount : null;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
				} else if (!data.hasExtra(EXTRA_USER_ID)) {
					callback.onError(new FacebookException("No Facebook account on this device"));
				} else {
					AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
							data.getStringExtra(EXTRA_USER_ID), new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName())
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		synchronized (LoginManager.class) {
			if (deviceAccount != null) {
				intent.putExtra(EXTRA_USER_ID, deviceAccount.optString("id"));
			}
		}
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	/** Forgets the current login. */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
