package com.zalbezo.gp.account2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the login dialog: asks whether to leave the game.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

	final SdkLoginDialog owner;

	/* package */BackKeyListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * Back is consumed on both down and up, so the dialog itself never closes on back; only the
	 * release opens the exit question.
	 */
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			owner.showExitDialog();
			return true;
		}
		// Other keys are left to the dialog.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
