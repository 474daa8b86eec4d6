/*
 * Cancelling the register dialog shows the static login dialog of SdkLoginDialog again.
 * handleLoginResult completes a login for a newly registered account. It fills the login dialog's
 * inputs and passes the sdkuid to that dialog's own handleLoginResult. It then stores the bound
 * flag, the tour flag and the sdkuid in shared preferences and finally reports success to the
 * static loginListener.
 */
package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;
import static com.zalbezo.gp.account2.SdkLoginDialog.loginListener;

import android.content.DialogInterface;

import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Link from the register dialog back to the login dialog: back shows it again, a new account is
 * logged in.
 */
class RegisterDialogCallback implements DialogInterface.OnCancelListener {

	final SdkLoginDialog owner;

	/* package */RegisterDialogCallback(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	@Override
	public void onCancel(DialogInterface registerDialog) {
		dialog.show();
	}

	/**
	 * The preferences are written before loginListener is told, so a listener that reads "sdkuid",
	 * "istour" or "eyou_is_bound" already sees the new account.
	 */
	final void handleLoginResult(String username, String password, String sdkuid) {
		owner.username = username;
		owner.usernameInput.setText(username);
		owner.passwordInput.setText(password);
		owner.handleLoginResult(sdkuid, "1", "Zalbezo");
		SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
		SharedPreferencesUtils.setParam(activity, "istour", "0");
		SharedPreferencesUtils.setParam(activity, "sdkuid", sdkuid);
		loginListener.onLoginSuccessful(sdkuid);
	}
}
