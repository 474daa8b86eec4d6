package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;

/**
 * Phone entry of the user centre: with a valid session token, opens the phone bind dialog.
 */
class PhoneLoginCallback implements IMTokenListener, OnDialogShowListener {
	final UserCenterDialog owner;

	PhoneLoginCallback(UserCenterDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
		new PhoneBindDialog(owner.activity, serverId, roleId, sdkUid, this);
	}

	@Override
	public void onFaile(String error) {
		EyouToast.showToast(owner.activity, error);
	}

	@Override
	public void notifyLoginDialogShow() {
		// The user centre is still open under the phone dialog.
		LogUtil.d("phone bind dialog closed");
	}
}
