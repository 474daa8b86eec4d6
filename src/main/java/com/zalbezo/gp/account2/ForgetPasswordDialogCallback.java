package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;

import android.content.DialogInterface;

/**
 * Back from the forgot-password dialog: shows the login dialog again.
 */
class ForgetPasswordDialogCallback implements DialogInterface.OnCancelListener {

	final SdkLoginDialog owner;

	/* package */ForgetPasswordDialogCallback(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * The login dialog is static, so this reopens the one hidden when the forgot dialog opened.
	 */
	@Override
	public void onCancel(DialogInterface forgetPasswordDialog) {
		dialog.show();
	}
}
