package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.LoginDialog2.activity;

import com.zalbezo.api.EyouApi;
import com.zalbezo.gp.listener.OnGooglePLoginLinistener;
import com.zalbezo.tool.LogUtil;

/**
 * Google sign-in result of the login dialog: a signed-in account logs in to the SDK server.
 */
class GoogleSignInListener implements OnGooglePLoginLinistener {

	final LoginDialog2 owner;

	/* package */GoogleSignInListener(LoginDialog2 loginDialog2) {
		this.owner = loginDialog2;
	}

	@Override
	public void onSuccess(String id, String email) {
		EyouApi.getInstance().loginForGoogle(activity, id, email, new GoogleLoginCallback(this));
	}

	@Override
	public void onError(String error) {
		LogUtil.d("google login error======" + error);
	}
}
