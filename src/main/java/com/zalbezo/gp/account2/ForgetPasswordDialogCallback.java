package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.LoginDialog2.dialog;

import android.content.DialogInterface;

/**
 * Back from the forgot-password dialog: shows the login dialog again.
 */
class ForgetPasswordDialogCallback implements DialogInterface.OnCancelListener {

	final LoginDialog2 owner;

	/* package */ForgetPasswordDialogCallback(LoginDialog2 loginDialog2) {
		this.owner = loginDialog2;
	}

	@Override
	public void onCancel(DialogInterface forgetPasswordDialog) {
		dialog.show();
	}
}
