package com.zalbezo.gp.account2;

import android.view.View;

/**
 * Cancel button of the login dialog's exit question: back to the login dialog.
 */
class ExitCancelListener implements View.OnClickListener {

	final SdkLoginDialog owner;

	/* package */ExitCancelListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * Only the question closes; the login dialog under it stays.
	 */
	@Override
	public void onClick(View view) {
		owner.exitDialog.dismiss();
	}
}
