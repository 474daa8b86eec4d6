package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.LoginDialog2.activity;
import static com.zalbezo.gp.account2.LoginDialog2.dialog;

import android.view.View;

/**
 * Exit button of the login dialog's exit question: closes the dialogs and ends the game.
 */
class ExitConfirmListener implements View.OnClickListener {

	final LoginDialog2 owner;

	/* package */ExitConfirmListener(LoginDialog2 loginDialog2) {
		this.owner = loginDialog2;
	}

	@Override
	public void onClick(View view) {
		owner.exitDialog.dismiss();
		dialog.dismiss();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
