package com.zalbezo.gp.account2;

import static com.zalbezo.gp.account2.SdkLoginDialog.activity;

import com.zalbezo.api.EyouApi;
import com.zalbezo.gp.listener.OnGooglePLoginLinistener;
import com.zalbezo.tool.LogUtil;

/**
 * Google sign-in result of the login dialog: a signed-in account logs in to the SDK server.
 */
class GoogleSignInListener implements OnGooglePLoginLinistener {

	final SdkLoginDialog owner;

	/* package */GoogleSignInListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * Both id and email go to loginForGoogle; GoogleLoginCallback takes the result.
	 */
	@Override
	public void onSuccess(String id, String email) {
		EyouApi.getInstance().loginForGoogle(activity, id, email, new GoogleLoginCallback(this));
	}

	/**
	 * Only logged: no progress was shown, and the login dialog stays open.
	 */
	@Override
	public void onError(String error) {
		LogUtil.d("google login error======" + error);
	}
}
