/*
 * Completes a Facebook login started from SdkLoginDialog. On success it hands the result to the
 * dialog, marks the session as not a tour, stores the uid, closes the shared dialog and reports
 * the uid to loginListener. On failure it hides progress, logs out of Facebook and shows a toast
 * for codes 251 and 252 only.
 */
package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;
import static com.zalbezo.gp.account2.SdkLoginDialog.dialog;
import static com.zalbezo.gp.account2.SdkLoginDialog.loginListener;

import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

class FacebookLoginCallback implements OnFacebookLoginListener {

	final SdkLoginDialog owner;

	/**
	 * Instantiates a new facebook login callback.
	 *
	 * @param loginDialog the login dialog
	 */
	/* package */FacebookLoginCallback(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	@Override
	public void onSuccessful(String user_id, String is_new_user) {
        // The third argument names the provider as "facebook".
        owner.handleLoginResult(user_id,is_new_user,"facebook");
        owner.hideProgress();
		SharedPreferencesUtils.setParam(activity, "istour", "0");
		SharedPreferencesUtils.setParam(activity, "sdkuid", user_id);
		dialog.dismiss();
		loginListener.onLoginSuccessful(user_id);
	}

	@Override
	public void onFailed(String error) {
        owner.hideProgress();
		// The logout runs for every failure code, before any toast. Codes other than 251 and 252
		// show nothing, and loginListener is never told of a failure.
		FacebookManager.getInstance().logOut();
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
