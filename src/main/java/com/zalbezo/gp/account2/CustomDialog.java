/*
 * Builds a dialog whose style, layout and positive button are looked up by name at runtime through
 * MResource. The Builder stores an optional positive click listener, and create() inflates the
 * content, adds it to a new CustomDialog and wires the positive button to a
 * PositiveButtonClickListener holding the Builder only when a listener was set.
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

/**
 * 自定义dialog
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		CustomDialog builderDialog;
		private Context context;
	    DialogInterface.OnClickListener positiveListener;
	    private View contentView;
	    private LinearLayout positiveButtonView;
	    public Builder(Context context) {
			this.context = context;
		}

	
		/**
		 * Must be called before create(), because create() reads the listener only once when it
		 * wires the button.
		 */
		public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
	        return this;
		}
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Exceptions from the name lookups or the inflation are printed rather than thrown, so
			// create() carries on with whatever fields were assigned.
			try{
		    builderDialog = new CustomDialog(context,MResource.getIdByName(context, "style", "Dialog"));
			contentView = inflater.inflate(MResource.getIdByName(context,"layout", "dialog_my_layout"), null);
		    builderDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    positiveButtonView=(LinearLayout)contentView.findViewById(MResource.getIdByName(context, "id", "positiveButton"));
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (positiveListener != null) {
				positiveButtonView.setOnClickListener(new PositiveButtonClickListener(this));
			}
			builderDialog.setContentView(contentView);
			return builderDialog;
		}
	}

}
