package com.zalbezo.floats.phonebind;

import app.webdialog.ImWebDialog;
import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.tool.EyouToast;

/**
 * Contact (messages) entry of the user centre: opens the IM page with the token.
 */
class ContactCallback implements IMTokenListener {
	final UserCenterDialog owner;

	ContactCallback(UserCenterDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
		// The ids come from the token request, not from owner; the last argument is passed empty.
		ImWebDialog.start(owner.activity, serverId, roleId, sdkUid, token, "");
	}

	@Override
	public void onFaile(String error) {
		EyouToast.showToast(owner.activity, error);
	}
}
