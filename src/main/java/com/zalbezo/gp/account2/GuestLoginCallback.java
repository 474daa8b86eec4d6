/*
 * Handles the server reply to a guest login made with a username and password that the constructor
 * captures. On success it marks the session as a tour (istour "1", Tour_flag true) and records the
 * uid and login type. It saves the username and the owner.encrypt form of the password, then hides
 * progress, closes the shared dialog and reports the uid to loginListener. On failure it maps the
 * server code to a toast and passes the code to loginListener.onLoginFailed.
 */
package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;
import static com.zalbezo.gp.account2.SdkLoginDialog.loginListener;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

class GuestLoginCallback implements OnCallBackListener {

	final SdkLoginDialog owner;
	
	/**
	 * The credentials are passed in by the caller rather than read from the dialog's input fields,
	 * so they are saved exactly as they were used for this login.
	 */
	final String username;
	
	final String password;

	/**
	 * Instantiates a new guest login callback.
	 *
	 * @param loginDialog the login dialog
	 * @param username the username
	 * @param password the password
	 */
	/* package */GuestLoginCallback(SdkLoginDialog loginDialog, String username, String password) {
		this.owner = loginDialog;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(String uid) {
		// eyou_is_bound is set to "1" for a guest session, the same as for an account login.
		SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");

		SharedPreferencesUtils.setParam(activity, "istour", "1");
		SharedPreferencesUtils.setParam(activity, "sdkuid", uid);
		SharedPreferencesUtils.setParam(activity, "Tour_flag", true);
		EyouToast.showLoginToast(
				activity,
				MResource.getIdByName(activity, "string",
						"login_success"));
		LanucherMonitor.getInstance().loginTrack(activity,
				 uid, "Zalbezo");
		SharedPreferencesUtils.setParam(activity, "loginType",
				"Zalbezo");
		SharedPreferencesUtils.setParam(activity,
				"username", username);
		// The value stored under password is the result of owner.encrypt, not the plain text held
		// in this object.
		SharedPreferencesUtils.setParam(activity,
				"password", owner.encrypt(password));
		
		owner.hideProgress();
		dialog.dismiss();
		loginListener.onLoginSuccessful(uid);
	}

	@Override
	public void onFaile(String error) {
		// Progress is hidden first, for every failure code.
		owner.hideProgress();
		if (error.equals("101")) {
			EyouToast.showToast(
					activity,
					MResource.getIdByName(
							activity,
							"string",
							"username_verification_failure"));
		} else if (error.equals("103")) {
			EyouToast.showToast(
					activity,
					MResource.getIdByName(
							activity,
							"string",
							"password_verification_failure"));
		} else if (error.equals("201")) {
			EyouToast.showToast(
					activity,
					MResource.getIdByName(activity,
							"string",
							"the_user_name_is_not_registered"));
		} else if (error.equals("202")) {
			EyouToast.showToast(
					activity,
					MResource.getIdByName(
							activity,
							"string",
							"password_is_error"));
		} else if (error.equals("203")) {
			// Code 203 shows network_error, the same message the final else gives for unrecognised
			// codes.
			EyouToast.showToast(
					activity,
					MResource.getIdByName(
							activity,
							"string",
							"network_error"));
		} else if (error.equals("252")) {
			EyouToast.showToast(activity,
					MResource.getIdByName(activity, "string",
							"purchase_error2"));
		} else if (error.equals("251")) {
			EyouToast.showToast(activity,
					MResource.getIdByName(activity, "string",
							"purchase_error1"));
		}
		else {
			EyouToast.showToast(
					activity,
					MResource.getIdByName(
							activity,
							"string",
							"network_error"));
		}
		// Every failure reports the raw code, and the dialog stays open.
		loginListener.onLoginFailed(error);
		LogUtil.d("login error======" + error);
	}
}
