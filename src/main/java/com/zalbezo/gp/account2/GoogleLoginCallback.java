/*
 * Completes a Google login for the SdkLoginDialog that owns the given GoogleSignInListener,
 * reaching the dialog through owner.owner. On success it stores the non-tour flag and the uid
 * before handleLoginResult, then closes the shared dialog and reports the uid to loginListener.
 */
package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;
import static com.zalbezo.gp.account2.SdkLoginDialog.loginListener;

import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

class GoogleLoginCallback implements OnGoogleLoginListener {

    final GoogleSignInListener owner;

	/**
	 * Instantiates a new google login callback.
	 *
	 * @param signInListener the Google sign-in of the login dialog
	 */
	/* package */GoogleLoginCallback(GoogleSignInListener signInListener) {
        this.owner = signInListener;
	}

	@Override
	public void onSuccessful(String user_id, String is_new_user) {
		SharedPreferencesUtils.setParam(activity, "istour", "0");
		SharedPreferencesUtils.setParam(activity, "sdkuid", user_id);
        // The third argument names the provider as "google".
        owner.owner.handleLoginResult(user_id,is_new_user,"google");
		dialog.dismiss();
		loginListener.onLoginSuccessful(user_id);

	}

	@Override
	public void onFailed(String error) {
		// Only codes 252 and 251 produce a toast. Any other code returns without a message, and no
		// failure path calls loginListener.
		if (error.equals("252")) {
			EyouToast.showToast(activity,
					MResource.getIdByName(activity, "string",
							"purchase_error2"));
		} else if (error.equals("251")) {
			EyouToast.showToast(activity,
					MResource.getIdByName(activity, "string",
							"purchase_error1"));
		}
	}

}
