package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Ok button of HideDialog: hands the click to the listener given to the builder.
 */
class HideOkListener implements View.OnClickListener {
	final HideDialog.Builder builder;

	HideOkListener(HideDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Reports BUTTON_POSITIVE, the value a shared listener tests to tell Ok from Cancel.
		builder.okListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
