/*
 * The Builder collects a message and button listeners. create inflates the upgrade layout into a
 * new CustomDialog, sets the message and connects each button to its listener through
 * ButtonClickListener. The dialog is returned without being shown, so the caller must show it.
 * Button clicks don't close the dialog by themselves: the listener gets the dialog and must
 * dismiss it.
 */
package com.zalbezo.sdkactivity.fb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalbezo.tool.MResource;

/**
 * Upgrade dialog: a message, the upgrade button and, only when a negative listener is set, the
 * dismiss button; back does not close it.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, MResource.getIdByName(context, "style", "Dialog"));
			dialog.setContentView(MResource.getIdByName(context, "layout", "dialog_upgrade_layout"));
			// Back does not close the dialog, so it closes only when a listener dismisses it.
			dialog.setCancelable(false);
			((TextView) dialog.findViewById(MResource.getIdByName(context, "id", "upgrade_message"))).setText(message);
			Button positive = (Button) dialog.findViewById(MResource.getIdByName(context, "id", "upgrade_positive_button"));
			positive.setOnClickListener(new ButtonClickListener(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
			Button negative = (Button) dialog.findViewById(MResource.getIdByName(context, "id", "upgrade_negative_button"));
			// Without a negative listener, the dismiss button is set to GONE and takes no space,
			// leaving an upgrade-only dialog.
			if (negativeListener != null) {
				negative.setOnClickListener(new ButtonClickListener(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			} else {
				negative.setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
