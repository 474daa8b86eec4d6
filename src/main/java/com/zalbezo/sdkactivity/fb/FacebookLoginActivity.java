package com.zalbezo.sdkactivity.fb;

import android.app.Activity;

import com.facebook.AccessToken;
import com.zalbezo.api.EyouApi;
import com.zalbezo.facebook.FacebookManager;

/**
 * Facebook gift entry (startForGift, newGiftDialog): signs in with Facebook when there is no
 * valid token, then reports the Facebook link through EyouApi.loginForFacebook.
 */
public class FacebookLoginActivity {
	final Activity activity;

	/**
	 * Only the activity is kept; every path reports through a FacebookLinkCallback bound to this
	 * object.
	 */
	public FacebookLoginActivity(Activity activity, String serverId, String roleId, String sdkUid, String ctext) {
		this.activity = activity;
		AccessToken token = FacebookManager.getInstance().getCurrentAccessToken();
		// An expired token counts as none, so the player signs in again before the link is
		// reported.
		if (token == null || token.isExpired()) {
			FacebookManager.getInstance().facebookLogin(activity, new FacebookLinkCallback(this));
		} else {
			loginForFacebook(token.getToken());
		}
	}

	final void loginForFacebook(String token) {
		EyouApi.getInstance().loginForFacebook(activity, token, new FacebookLinkCallback(this));
	}
}
