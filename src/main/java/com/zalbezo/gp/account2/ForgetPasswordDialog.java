/*
 * Builds a full-screen dialog with username and email fields and sends them to EyouApi.findMyWord,
 * whose answer goes to a FindPasswordCallback built on this dialog. That callback reads context
 * and dialog from here to close the dialog or show notices. Back cancels the dialog, which runs
 * the ForgetPasswordDialogCallback passed in. The constructor ends by showing the dialog, so
 * creating one is enough to open it.
 */
package com.zalbezo.gp.account2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zalbezo.api.EyouApi;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;

/**
 * Asks the server to send the password of an account to its email; back returns to the login
 * dialog.
 */
public class ForgetPasswordDialog implements View.OnClickListener {

	/**
	 * Package-visible so FindPasswordCallback can build its notices on this activity.
	 */
	final Activity context;

	final Dialog dialog;

	private final EditText usernameInput;

	private final EditText emailInput;

	public ForgetPasswordDialog(Activity activity, ForgetPasswordDialogCallback callback) {
		context = activity;
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(context, "style", "dialogAnim");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(context, "layout", "dialog_forget_password"));
		// Only cancel() runs this listener, whether from the back key or btn_back; dismiss() does
		// not, so a successful request closes the dialog without reopening the login dialog
		// through here.
		dialog.setOnCancelListener(callback);
		usernameInput = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "edt_username"));
		emailInput = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "edt_email"));
		dialog.findViewById(MResource.getIdByName(context, "id", "btn_submit")).setOnClickListener(this);
		dialog.findViewById(MResource.getIdByName(context, "id", "btn_back")).setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == MResource.getIdByName(context, "id", "btn_back")) {
			dialog.cancel();
		} else if (!ButtonUtil.isFastDoubleClick(view.getId())) {
			EyouApi.getInstance().findMyWord(context, usernameInput.getText().toString().trim(),
					emailInput.getText().toString().trim(), new FindPasswordCallback(this));
		}
	}
}
