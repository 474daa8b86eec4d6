/*
 * Creates a password tip dialog using the same builder pattern as the other tip dialogs. Listeners
 * go on the builder before create(), which chooses the slg or default layout from ApiManager's
 * gameType, looks up two shared button ids, and returns an unshown dialog. A button gets a wrapper
 * click listener, built from this builder, only when its listener is non-null.
 */
package com.zalbezo.floats.phonebind;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.tool.MResource;

public class PasswordTipDialog extends Dialog {

	public PasswordTipDialog(Context context, int theme) {

		super(context, theme);

	}

	public static class Builder
	{
		private Context context;
		/**
		 * DialogInterface.OnClickListener types, reached through Dialog; the buttons receive
		 * wrapper View listeners instead.
		 */
		OnClickListener okListener, cancelListener;
		private View contentView;
		TextView okButton, cancelButton;
		PasswordTipDialog dialog;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setOkListener(OnClickListener listener)
		{
			this.okListener = listener;
			return this;
		}

		public Builder setCancelListener(OnClickListener listener)
		{
			this.cancelListener = listener;
			return this;
		}

		/**
		 * Call setOkListener and setCancelListener before this, since both are read only once,
		 * here.
		 */
		public PasswordTipDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try
			{
				// 实例化dialog
				dialog = new PasswordTipDialog(context, MResource.getIdByName(context,
		        "style", "Dialog"));


				// ApiManager's gameType decides between dialog_mimatip_slg_layout and
				// dialog_mimatip_layout.
				if (ApiManager.getInstance(context).gameType.equals("slg"))
				{
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_mimatip_slg_layout"), null);
				}else {
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_mimatip_layout"), null);
				}
				dialog.addContentView(contentView, new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));

				// Both layouts must provide im_hide_ok and im_hide_cancel, because the same ids
				// are used whichever layout was inflated.
				okButton = (TextView) contentView.findViewById(MResource.getIdByName(
		        context, "id", "im_hide_ok"));
				cancelButton = (TextView) contentView.findViewById(MResource
		        .getIdByName(context, "id", "im_hide_cancel"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// 设置按钮事件
			if (okListener != null)
			{
				okButton.setOnClickListener(new PasswordTipOkListener(this));
			}

			if (cancelListener != null)
			{
				cancelButton.setOnClickListener(new PasswordTipCancelListener(this));
			}

			// Replaces the content added earlier in this method with the same inflated view.
			dialog.setContentView(contentView);
			return dialog;
		}

	}

}
