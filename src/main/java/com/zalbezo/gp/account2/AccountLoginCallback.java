/*
 * Handles the result of a username and password login started from SdkLoginDialog. It uses the
 * dialog's static activity, dialog and loginListener, together with the owner's username, remember
 * flags and password field. On success it records the uid, whether the account is the stored tour
 * account, the remember flags and the login type. It then hides progress, dismisses the dialog and
 * reports the uid. On failure it maps the server code to a toast and reports the code.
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

class AccountLoginCallback implements OnCallBackListener {

	final SdkLoginDialog owner;

	/**
	 * Instantiates a new account login callback.
	 *
	 * @param loginDialog the login dialog
	 */
	/* package */AccountLoginCallback(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	@Override
	public void onSuccess(String uid) {

		SharedPreferencesUtils.setParam(activity, "sdkuid", uid);
		SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
		// An account counts as the tour account when its name equals the stored tourname; if no
		// tourname has been saved, the default "" matches only an empty username.
		if (SharedPreferencesUtils.getParam(activity, "tourname", "").equals(owner.username)) {
			SharedPreferencesUtils.setParam(activity, "istour", "1");
			SharedPreferencesUtils.setParam(activity, "ischangemima", "0");
		} else {
			SharedPreferencesUtils.setParam(activity, "istour", "0");
			SharedPreferencesUtils.setParam(activity, "ischangemima", "1");

		}

		// flag1 follows rememberFlag; flag2 is first set from autoLoginFlag, and only when
		// rememberFlag is true.
		if (owner.rememberFlag) {
			SharedPreferencesUtils.setParam(activity, "flag1", true);
			if (owner.autoLoginFlag) {
				SharedPreferencesUtils.setParam(activity, "flag2", true);
			} else {
				SharedPreferencesUtils.setParam(activity, "flag2", false);
			}
		} else {
			SharedPreferencesUtils.setParam(activity, "flag1", false);
			SharedPreferencesUtils.setParam(activity, "flag2", false);
		}
		// This block runs after the one above and writes flag2 again, so the stored flag2 always
		// equals rememberLoginFlag. For example, rememberFlag true, autoLoginFlag true and
		// rememberLoginFlag false leave flag2 false.
		if (owner.rememberLoginFlag) {
			SharedPreferencesUtils.setParam(activity, "flag2", true);
		} else {
			SharedPreferencesUtils.setParam(activity, "flag2", false);
		}
		EyouToast.showLoginToast(
				activity,
				MResource.getIdByName(activity, "string",
						"login_success"));
		LanucherMonitor.getInstance().loginTrack(activity, uid,
				"Zalbezo");
		SharedPreferencesUtils.setParam(activity, "loginType",
				"Zalbezo");
		// The password is read from the dialog's input field at this point, so the field must
		// still hold the entered text.
		owner.submitAdvertisingId(owner.username, 
				owner.passwordInput.getText().toString(), uid);

		// Progress is hidden and the dialog dismissed before the listener is called, so the
		// listener runs after the login UI has closed.
		owner.hideProgress();
		dialog.dismiss();
		loginListener.onLoginSuccessful(uid);
	}

	@Override
	public void onFaile(String error) {
		// Codes 101, 103, 201, 202, 251 and 252 each show their own string resource; any other
		// code shows network_error.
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
					MResource.getIdByName(activity,
							"string",
							"network_error"));
		}
		// On failure the dialog stays open, and the raw code is passed on whichever toast was
		// shown.
		owner.hideProgress();
		loginListener.onLoginFailed(error);
		LogUtil.d("login error======" + error);

	}
}
