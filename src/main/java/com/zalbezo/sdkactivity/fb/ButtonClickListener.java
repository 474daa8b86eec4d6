/*
 * Bridges a View click to a DialogInterface.OnClickListener. It passes the owning CustomDialog and
 * the which value fixed at construction, BUTTON_POSITIVE or BUTTON_NEGATIVE, so listeners written
 * for AlertDialog buttons work as they are.
 */
package com.zalbezo.sdkactivity.fb;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a button click of CustomDialog to its DialogInterface listener.
 */
class ButtonClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	ButtonClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, which);
	}
}
