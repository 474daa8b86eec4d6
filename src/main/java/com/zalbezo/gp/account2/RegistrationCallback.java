/*
 * Handles the result of a registration submitted from RegisterDialog. On success it shows a toast,
 * sets flag1 true and flag2 false, reports the registration through LanucherMonitor, closes the
 * register dialog and hands the new account to the login dialog. On failure it hides progress and
 * maps the server code to a toast.
 */
package com.zalbezo.gp.account2;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

class RegistrationCallback implements OnCallBackListener {

	final RegisterDialog owner;

	/**
	 * Instantiates a new registration callback.
	 *
	 * @param registerDialog the register dialog
	 */
	/* package */RegistrationCallback(RegisterDialog registerDialog) {
		this.owner = registerDialog;
	}

	@Override
	public void onSuccess(String Sdkuid) {
		EyouToast.showLoginToast(
				owner.context,
				MResource.getIdByName(owner.context, "string",
						"successful_registration"));

		// flag1 true and flag2 false are the same values TourRegisterCallback stores after a tour
		// registration.
		SharedPreferencesUtils.setParam(owner.context, "flag1", true);
		SharedPreferencesUtils.setParam(owner.context, "flag2", false);
		LanucherMonitor.getInstance().registrationTrack(owner.context, Sdkuid,
				"Zalbezo");
		// The register dialog is closed first; the follow-up then runs on owner.loginDialog with
		// the register dialog's username and password and the new uid. hideProgress is not called
		// on this path.
		owner.dialog.dismiss();
		owner.loginDialog.handleLoginResult(owner.username, owner.password, Sdkuid);
	}

	@Override
	public void onFaile(String error) {
		owner.hideProgress();
		// A switch on a String calls error.hashCode(), so a null code throws NullPointerException.
		// Codes 101, 102, 103, 105, 401, 251 and 252 each have their own message, and any other
		// code shows network_error. No listener is told of a failure.
		switch (error) {
		case "101":
			EyouToast.showToast(
					owner.context,
					MResource.getIdByName(owner.context, "string",
							"username_verification_failure"));
			break;
		case "102":
			EyouToast.showToast(owner.context,
					MResource.getIdByName(owner.context, "string",
							"program_error"));
			break;
		case "103":
			EyouToast.showToast(
					owner.context,
					MResource.getIdByName(owner.context, "string",
							"password_verification_failure"));
			break;
		case "105":
			EyouToast.showToast(
					owner.context,
					MResource.getIdByName(owner.context, "string",
							"email_verification_failure"));
			break;
		case "401":
			EyouToast.showToast(
					owner.context,
					MResource.getIdByName(owner.context, "string",
									"username_already_exists"));
			break;
		case "252":
			EyouToast.showToast(owner.context,
					MResource.getIdByName(owner.context, "string","purchase_error2"));
			break;
		case "251":
			EyouToast.showToast(owner.context,
					MResource.getIdByName(owner.context, "string", "purchase_error1"));
			break;
		default:
			EyouToast.showToast(owner.context,
					MResource.getIdByName(owner.context, "string",
							"network_error"));
			break;
		}
	}
}
