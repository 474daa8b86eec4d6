package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Ok button of BindTipDialog: hands the click to the listener given to the builder.
 */
class BindTipOkListener implements View.OnClickListener {
	final BindTipDialog.Builder builder;

	BindTipOkListener(BindTipDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Nothing is dismissed here, so the ok listener must close the dialog itself, as
		// BindClickListener does.
		builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
