/*
 * Serves two steps with one class. As the Facebook SDK login callback it hands the new access
 * token to FacebookLoginActivity.loginForFacebook. As the OnFacebookLoginListener of that report
 * it logs the result. Cancel, SDK errors and report results are only logged, and nothing is shown
 * to the user.
 */
package com.zalbezo.sdkactivity.fb;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.tool.LogUtil;

/**
 * Facebook sign-in of FacebookLoginActivity, and the answer of its Facebook link report.
 */
class FacebookLinkCallback implements FacebookCallback<LoginResult>, OnFacebookLoginListener {
	final FacebookLoginActivity owner;

	FacebookLinkCallback(FacebookLoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		// Uses the token from this login result, which replaces the missing or expired one that
		// made the activity start the sign-in.
		owner.loginForFacebook(loginResult.getAccessToken().getToken());
	}

	@Override
	public void onCancel() {
		LogUtil.d("facebook gift sign in cancelled");
	}

	@Override
	public void onError(FacebookException error) {
		LogUtil.d("facebook gift sign in " + error);
	}

	@Override
	public void onSuccessful(String userId, String isNewUser) {
		LogUtil.d("facebook link " + userId + " new " + isNewUser);
	}

	@Override
	public void onFailed(String error) {
		LogUtil.d("facebook link failed " + error);
	}
}
