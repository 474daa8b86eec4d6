/*
 * Turns the server's reply to a Facebook login into a result for AccountManager's
 * OnSLGLoginListener. onResponse parses the JSON. When status is "1" it stores the account's
 * binding flags and login type in shared preferences, reports the login through LanucherMonitor
 * and passes user_id and cp_sign to the listener. Any other status, a JSON parse failure or a
 * transport error in onError ends in listener.onLoginFailed.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookAuthHandler implements EyouCallBack {

	final AccountManager owner;
	
	final Activity activity;
	
	final OnSLGLoginListener listener;

	/**
	 * Instantiates a new facebook auth handler.
	 */
	/*package*/ FacebookAuthHandler(AccountManager owner, Activity activity, OnSLGLoginListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResponse(String arg0, int arg1) {
		LogUtil.d("loginFacebook : "+arg0);
		try {

			JSONObject dataJson = new JSONObject(arg0);
			String status = dataJson.optString("status");
			String message = dataJson.optString("message");

			// optString returns "" for a missing key, so a reply without status takes the failure
			// branch, passing the server message or "".
			if (status.equals("1")) {
				String datastr = dataJson.optString("data");
				// data arrives as a nested JSON string rather than an object, so it is parsed a
				// second time; a missing or malformed data field throws JSONException, which is
				// reported as a failure.
				JSONObject data = new JSONObject(datastr);
				String user_id = data.optString("user_id");
				String cp_sign = data.optString("cp_sign");
				String is_new_user = dataJson.optString("is_new_user");
				String facebook_is_bound = data.optString("facebook_is_bound");
				String google_is_bound = data.optString("google_is_bound");
				String eyou_is_bound = data.optString("eyou_is_bound");
				String email_is_bound = data.optString("email_is_bound");
				String phone_is_bound = data.optString("phone_is_bound");

				// Each *_is_bound value is stored as the string received, or "" when it is absent.
				SharedPreferencesUtils.setParam(activity, "phone_is_bound",
						phone_is_bound);
				SharedPreferencesUtils.setParam(activity, "email_is_bound",
						email_is_bound);
				SharedPreferencesUtils.setParam(activity, "facebook_is_bound",
						facebook_is_bound);
				SharedPreferencesUtils.setParam(activity, "google_is_bound",
						google_is_bound);
				SharedPreferencesUtils.setParam(activity, "eyou_is_bound",
						eyou_is_bound);
				LanucherMonitor.getInstance().loginTrack(activity, user_id, "");

				// loginType is written before the listener runs, so code reacting to the success
				// already reads "facebook".
				SharedPreferencesUtils.setParam(activity, "loginType",
						"facebook");
				listener.onLoginSuccessful(user_id, cp_sign);
			} else {
				listener.onLoginFailed(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			listener.onLoginFailed(e.toString());
		}
	}

	@Override
	public void onError(Call arg0, Exception arg1, int arg2) {
		LogUtil.d("loginFacebook : "+arg1);
		// arg1.toString() gives the exception class name plus its message, which becomes the
		// failure text.
		listener.onLoginFailed(arg1.toString());
	}
}
