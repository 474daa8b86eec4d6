package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;

import android.view.View;

/**
 * Exit button of the login dialog's exit question: closes the dialogs and ends the game.
 */
class ExitConfirmListener implements View.OnClickListener {

	final SdkLoginDialog owner;

	/* package */ExitConfirmListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * Both dialogs are dismissed before the activity finishes; killing the process then ends the
	 * game outright.
	 */
	@Override
	public void onClick(View view) {
		owner.exitDialog.dismiss();
		dialog.dismiss();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
