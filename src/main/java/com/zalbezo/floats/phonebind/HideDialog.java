/*
 * Builds a dialog through a nested Builder. The OK and cancel listeners are stored first, and
 * create() then inflates the slg or default layout, depending on whether ApiManager's gameType
 * equals "slg", and returns the dialog unshown. Each button is wired only when its listener was
 * set, through a wrapper holding the builder.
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

public class HideDialog extends Dialog {

	public HideDialog(Context context, int theme) {

		super(context, theme);

	}

	public static class Builder
	{
		private Context context;
		/**
		 * These are DialogInterface.OnClickListener values, inherited through Dialog, so they
		 * cannot be set on the buttons directly.
		 */
		OnClickListener okListener, cancelListener;
		private View contentView;
		TextView okButton, cancelButton;
		HideDialog dialog;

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
		 * An exception inside the try is printed and create() carries on with whatever fields were
		 * assigned before it.
		 */
		public HideDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try
			{
				// 实例化dialog
				dialog = new HideDialog(context, MResource.getIdByName(context,
				        "style", "Dialog"));

				// Only an exact, case-sensitive "slg" selects the slg layout; any other game type
				// gets the default one.
				if (ApiManager.getInstance(context).gameType.equals("slg"))
				{
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_hide_slg_layout"), null);
				}else {
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_hide_layout"), null);
				}

				dialog.addContentView(contentView, new ViewGroup.LayoutParams(
				        ViewGroup.LayoutParams.FILL_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT));

				// The button ids are shared with the other tip dialogs, so each layout variant
				// must carry im_hide_ok and im_hide_cancel.
				okButton = (TextView) contentView.findViewById(MResource.getIdByName(
				        context, "id", "im_hide_ok"));
				cancelButton = (TextView) contentView.findViewById(MResource
				        .getIdByName(context, "id", "im_hide_cancel"));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// 设置按钮事件
			if (okListener != null)
			{
				okButton.setOnClickListener(new HideOkListener(this));
			}

			if (cancelListener != null)
			{
				cancelButton.setOnClickListener(new HideCancelListener(this));
			}

			// Setting the same view again replaces the content that addContentView attached above.
			dialog.setContentView(contentView);
			return dialog;
		}

	}

}
