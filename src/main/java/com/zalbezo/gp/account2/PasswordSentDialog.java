/*
 * Builds a notice dialog from resources found by name through MResource: the Dialog style, the
 * dialog_normal_layout layout and its positiveButton view. DialogBuilder stores an optional click
 * listener, and create() inflates the layout, attaches it and wires the button.
 * setPositiveListener must therefore be called before create() to take effect.
 */
package com.zalbezo.gp.account2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbezo.tool.MResource;

public class PasswordSentDialog extends Dialog {

	public PasswordSentDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class DialogBuilder {
		private Context context;
		PasswordSentDialog dialog;
		private View contentView;
		LinearLayout positiveButton;
		/**
		 * dialog, positiveButton and listener have package access; create() passes this builder to
		 * PositiveButtonClickListener.
		 */
		DialogInterface.OnClickListener listener;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * 正面按钮的点击事件
		 * 
		 * @param listener
		 * @return
		 */
		public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * A new PasswordSentDialog and content view are built on each call, replacing those from
		 * an earlier call.
		 */
		public PasswordSentDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Any exception from resource lookup, inflation or the cast is printed and not
			// rethrown.
			try {
				dialog = new PasswordSentDialog(context, MResource.getIdByName(
						context, "style", "Dialog"));
				contentView = inflater
						.inflate(
								MResource.getIdByName(context, "layout",
										"dialog_normal_layout"), null);
				dialog.addContentView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				positiveButton = (LinearLayout) contentView
						.findViewById(MResource.getIdByName(context, "id",
								"positiveButton"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without a listener, the button gets no click handler.
			if (listener != null) {
				positiveButton.setOnClickListener(new PositiveButtonClickListener(this));

			}
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
