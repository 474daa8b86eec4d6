package com.zalbezo.gp.account2;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Facebook profile of the signed-in user, uploaded to the SDK server.
 */
class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {

	final SdkLoginDialog owner;

	/* package */FacebookUserInfoCallback(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * A null profile uploads nothing, and as the once-only flag was already cleared, it is not
	 * asked for again.
	 */
	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
		if (object != null) {
			owner.uploadFacebookData(object);
		}
	}
}
