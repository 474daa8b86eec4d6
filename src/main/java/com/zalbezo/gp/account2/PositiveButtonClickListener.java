package com.zalbezo.gp.account2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button of CustomDialog and PasswordSentDialog: hands the click to the builder's listener.
 */
class PositiveButtonClickListener implements View.OnClickListener {

	/**
	 * Copied when this is built, so the builder's dialog has to exist by then.
	 */
	final Dialog dialog;

	final DialogInterface.OnClickListener listener;

	/* package */PositiveButtonClickListener(CustomDialog.Builder builder) {
		this.dialog = builder.builderDialog;
		this.listener = builder.positiveListener;
	}

	/* package */PositiveButtonClickListener(PasswordSentDialog.DialogBuilder builder) {
		this.dialog = builder.dialog;
		this.listener = builder.listener;
	}

	@Override
	public void onClick(View view) {
		// Reported as BUTTON_POSITIVE; closing the dialog is up to the listener.
		listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
