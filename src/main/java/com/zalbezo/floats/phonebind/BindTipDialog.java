/*
 * Provides a tip dialog built through a nested Builder. Callers set the OK and cancel listeners
 * first; create() then reads them, picks the slg or default layout from ApiManager's gameType, and
 * returns the dialog without showing it. Button clicks go through wrapper listeners that are
 * handed the builder.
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

public class BindTipDialog extends Dialog {

	public BindTipDialog(Context context, int theme) {

		super(context, theme);

	}

	public static class Builder
	{
		private Context context;
		/**
		 * Inside a Dialog subclass these resolve to DialogInterface.OnClickListener, not
		 * View.OnClickListener, so the wrappers adapt view clicks to them.
		 */
		OnClickListener okListener, cancelListener;
		private View contentView;
		TextView okButton, cancelButton;
		BindTipDialog dialog;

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
		 * Listeners are read only when create() runs, so setters called afterwards never reach the
		 * buttons.
		 */
		public BindTipDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			try
			{
				// 实例化dialog
				dialog = new BindTipDialog(context, MResource.getIdByName(context,
		        "style", "Dialog"));

				
				if (ApiManager.getInstance(context).gameType.equals("slg"))
				{
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_bindtip_slg_layout"), null);
				}else {
					contentView = inflater.inflate(MResource.getIdByName(context,
							"layout", "dialog_bindtip_layout"), null);
				}

				dialog.addContentView(contentView, new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));

				// Both layout variants must define im_hide_ok and im_hide_cancel, because the same
				// ids are looked up whichever one was inflated.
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
				okButton.setOnClickListener(new BindTipOkListener(this));
			}

			if (cancelListener != null)
			{
				cancelButton.setOnClickListener(new BindTipCancelListener(this));
			}

			// This replaces the window content added inside the try with the same view.
			dialog.setContentView(contentView);
			return dialog;
		}

	}

}
