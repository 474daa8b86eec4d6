package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button of PasswordTipDialog: hands the click to the listener given to the builder.
 */
class PasswordTipCancelListener implements View.OnClickListener {
	final PasswordTipDialog.Builder builder;

	PasswordTipCancelListener(PasswordTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// With PasswordCallback as the listener, this closes the reminder and opens nothing else.
		builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
