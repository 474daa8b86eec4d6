package com.zalbezo.gp.account2;

import android.view.View;

/**
 * Cancel button of the login dialog's exit question: back to the login dialog.
 */
class ExitCancelListener implements View.OnClickListener {

	final LoginDialog2 owner;

	/* package */ExitCancelListener(LoginDialog2 loginDialog2) {
		this.owner = loginDialog2;
	}

	@Override
	public void onClick(View view) {
		owner.exitDialog.dismiss();
	}
}
