package com.zalbezo.floats.phonebind;

import app.webdialog.ImWebDialog;
import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.tool.EyouToast;

/**
 * Contest (messages) entry of the user centre: opens the IM page with the token.
 */
class ContestCallback implements IMTokenListener {
	final UserCenterDialog owner;

	ContestCallback(UserCenterDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
		ImWebDialog.start(owner.activity, serverId, roleId, sdkUid, token, "");
	}

	@Override
	public void onFaile(String error) {
		EyouToast.showToast(owner.activity, error);
	}
}
