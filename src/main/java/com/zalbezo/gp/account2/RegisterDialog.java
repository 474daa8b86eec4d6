/*
 * Builds a full-screen registration dialog whose submit sends the trimmed username, password and
 * email to EyouApi.registForNative, with a RegistrationCallback built on this dialog. The progress
 * wheel spins while the request is out, and hideProgress is its counterpart. Username and password
 * are kept in package-visible fields, set on each accepted submit. Back cancels the dialog, which
 * runs the RegisterDialogCallback, and that shows the login dialog again.
 */
package com.zalbezo.gp.account2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zalbezo.api.EyouApi;
import com.zalbezo.frame.ProgressWheel;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;

/**
 * Registration of a game account, opened from the login dialog; back returns to it.
 */
public class RegisterDialog implements View.OnClickListener {

	final Activity context;

	/**
	 * The same object is set as the dialog's cancel listener below, and it stays reachable by
	 * other classes of the package.
	 */
	final RegisterDialogCallback loginDialog;

	final Dialog dialog;

	/**
	 * Null until the first accepted submit, then overwritten on each submit that gets past the
	 * guard.
	 */
	String username;

	String password;

	private final EditText usernameInput;

	private final EditText passwordInput;

	private final EditText emailInput;

	private final ProgressWheel progressWheel;

	public RegisterDialog(Activity activity, RegisterDialogCallback callback) {
		context = activity;
		loginDialog = callback;
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(context, "style", "dialogAnim");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(context, "layout", "dialog_register"));
		dialog.setOnCancelListener(loginDialog);
		usernameInput = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "edt_username"));
		passwordInput = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "edt_psw"));
		emailInput = (EditText) dialog.findViewById(MResource.getIdByName(context, "id", "edt_email"));
		progressWheel = (ProgressWheel) dialog.findViewById(MResource.getIdByName(context, "id", "progress_wheel"));
		dialog.findViewById(MResource.getIdByName(context, "id", "btn_regist")).setOnClickListener(this);
		dialog.findViewById(MResource.getIdByName(context, "id", "btn_back")).setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == MResource.getIdByName(context, "id", "btn_back")) {
			dialog.cancel();
		} else if (!ButtonUtil.isFastDoubleClick(view.getId())) {
			username = usernameInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// The wheel starts before the request is sent, so it already spins when the answer
			// arrives.
			showProgress();
			EyouApi.getInstance().registForNative(context, username, password,
					emailInput.getText().toString().trim(), "0", new RegistrationCallback(this));
		}
	}

	/**
	 * The wheel is made visible first and then spun, so the animation runs in a view that is
	 * showing.
	 */
	final void showProgress() {
		progressWheel.setVisibility(View.VISIBLE);
		progressWheel.spin();
	}

	/**
	 * GONE rather than INVISIBLE, so the wheel gives up its space in the layout again.
	 */
	final void hideProgress() {
		progressWheel.stopSpinning();
		progressWheel.setVisibility(View.GONE);
	}
}
