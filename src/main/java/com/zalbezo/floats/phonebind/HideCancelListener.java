package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button of HideDialog: hands the click to the listener given to the builder.
 */
class HideCancelListener implements View.OnClickListener {
	final HideDialog.Builder builder;

	HideCancelListener(HideDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Reports BUTTON_NEGATIVE so that a listener shared with the Ok button can tell the two
		// apart.
		builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
