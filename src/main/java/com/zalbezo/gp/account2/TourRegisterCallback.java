/*
 * Handles the server reply to registering a tour account from SdkLoginDialog, using a username and
 * password passed in by the caller. On success it marks the session as a tour and stores the uid.
 * It saves the name and encrypted password as both the tour credentials and the current login,
 * clears oneTour, reports the registration, closes the shared dialog and tells loginListener.
 * Failure code 401 stores the same tour credentials and starts a login instead; other codes show a
 * toast.
 */
package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;
import static com.zalbezo.gp.account2.SdkLoginDialog.loginListener;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

class TourRegisterCallback implements OnCallBackListener {

	final SdkLoginDialog owner;
	
	final String username;
	
	final String password;

	/**
	 * Instantiates a new tour register callback.
	 *
	 * @param loginDialog the login dialog
	 * @param username the username
	 * @param password the password
	 */
	/* package */TourRegisterCallback(SdkLoginDialog loginDialog, String username, String password) {
		this.owner = loginDialog;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(String uid) {
		dialog.dismiss();
		SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
		SharedPreferencesUtils.setParam(activity, "istour", "1");
		SharedPreferencesUtils.setParam(activity, "sdkuid", uid);

		EyouToast.showLoginToast(activity,
                MResource.getIdByName(activity, "string",
                        "login_success"));
		// These are the same flag values RegistrationCallback stores after a normal registration.
		SharedPreferencesUtils.setParam(activity, "flag1", true);
		SharedPreferencesUtils.setParam(activity, "flag2", false);
		// The credentials are written both as tourname/tourpassword and as username/password.
		// AccountLoginCallback marks a later login as a tour when the entered name equals
		// tourname.
		SharedPreferencesUtils.setParam(activity,
				"tourname", username);
		SharedPreferencesUtils.setParam(activity,
				"tourpassword", owner.encrypt(password));
		SharedPreferencesUtils.setParam(activity,
				"username", username);
		SharedPreferencesUtils.setParam(activity,
				"password", owner.encrypt(password));

		LanucherMonitor.getInstance().registrationTrack(activity, uid,
				"Zalbezo");
		// oneTour is set false once a tour account exists, here and in the 401 branch.
		SharedPreferencesUtils.setParam(activity, "oneTour", false);
        owner.hideProgress();
		dialog.dismiss();
		loginListener.onLoginSuccessful(uid);

	}

	@Override
	public void onFaile(String error) {
        owner.hideProgress();
        // A switch on a String throws NullPointerException for a null code. Only 401 changes
        // stored state; every other code shows a toast only, and loginListener is not told of any
        // failure.
        switch (error) {
            case "101":
                EyouToast.showToast(
						activity,
						MResource.getIdByName(activity,
								"string",
								"username_verification_failure"));
                break;
            case "102":
                EyouToast.showToast(
						activity,
						MResource.getIdByName(activity,
								"string",
								"program_error"));
                break;
            case "103":
                EyouToast.showToast(
						activity,
						MResource.getIdByName(activity,
								"string",
								"password_verification_failure"));
                break;
            case "401":
                // For 401, flag1, flag2, oneTour, tourname and the encrypted tourpassword are
                // written as on success. owner.loginWithCredentials is then called with
                // owner.getDeviceUsername() and the same password, and loginListener is not called
                // from this branch.
                SharedPreferencesUtils.setParam(activity, "flag1", true);
                SharedPreferencesUtils.setParam(activity, "flag2", false);
                SharedPreferencesUtils.setParam(activity, "oneTour", false);
                SharedPreferencesUtils.setParam(activity,
                        "tourname", username);
                SharedPreferencesUtils.setParam(activity,
                        "tourpassword", owner.encrypt(password));
                owner.loginWithCredentials(owner.getDeviceUsername(), password);
                break;
            case "252":
                EyouToast.showToast(activity,
                        MResource.getIdByName(activity, "string",
                                "purchase_error2"));
                break;
            case "251":
                EyouToast.showToast(activity,
                        MResource.getIdByName(activity, "string",
                                "purchase_error1"));
                break;
            default:
                EyouToast.showToast(
                        activity,
                        MResource.getIdByName(activity, "string",
                                "network_error"));
                break;
        }
	}

}
