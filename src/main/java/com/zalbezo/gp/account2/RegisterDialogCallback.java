package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.LoginDialog2.activity;
import static com.zalbezo.gp.account2.LoginDialog2.dialog;
import static com.zalbezo.gp.account2.LoginDialog2.loginListener;

import android.content.DialogInterface;

import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Link from the register dialog back to the login dialog: back shows it again, a new account is
 * logged in.
 */
class RegisterDialogCallback implements DialogInterface.OnCancelListener {

	final LoginDialog2 owner;

	/* package */RegisterDialogCallback(LoginDialog2 loginDialog2) {
		this.owner = loginDialog2;
	}

	@Override
	public void onCancel(DialogInterface registerDialog) {
		dialog.show();
	}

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
