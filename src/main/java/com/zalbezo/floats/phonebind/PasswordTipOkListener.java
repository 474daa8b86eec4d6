package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Ok button of PasswordTipDialog: hands the click to the listener given to the builder.
 */
class PasswordTipOkListener implements View.OnClickListener {
	final PasswordTipDialog.Builder builder;

	PasswordTipOkListener(PasswordTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// BUTTON_POSITIVE is what makes PasswordCallback open the change-password dialog after
		// dismissing.
		builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
