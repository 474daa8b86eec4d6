package com.zalbezo.gp.account2;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.tool.LogUtil;

/**
 * Facebook sign-in of the login dialog: with a token the profile is uploaded once and the token
 * logs in to the SDK server.
 */
class FacebookPermissionListener implements FacebookCallback<LoginResult> {

	final SdkLoginDialog owner;

	/* package */FacebookPermissionListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * checkFacebookStatus sets hasFacebookToken and starts the one-time profile upload; the login
	 * only proceeds with a token.
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		owner.checkFacebookStatus();
		if (owner.hasFacebookToken) {
			owner.showProgress();
			owner.loginWithFacebook(FacebookManager.getInstance().getCurrentAccessToken().getToken());
		}
	}

	/**
	 * Only logged; the login dialog stays for another choice.
	 */
	@Override
	public void onCancel() {
		LogUtil.d("facebook login cancel");
	}

	/**
	 * Rechecking shows the network error toast when there is no token.
	 */
	@Override
	public void onError(FacebookException error) {
		LogUtil.d("facebook login error======" + error);
		owner.checkFacebookStatus();
	}
}
