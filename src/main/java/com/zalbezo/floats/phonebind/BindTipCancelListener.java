package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button of BindTipDialog: hands the click to the listener given to the builder.
 */
class BindTipCancelListener implements View.OnClickListener {
	final BindTipDialog.Builder builder;

	BindTipCancelListener(BindTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// cancelListener must be set on the builder, or this tap throws a NullPointerException.
		builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
