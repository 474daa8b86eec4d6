package com.zalbezo.floats.phonebind;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Phone entry of the user centre: with a valid session token, asks whether a phone is bound and
 * opens the phone bind dialog only when none is.
 */
class PhoneLoginCallback implements IMTokenListener, OnCheckBindPhoneListener, OnDialogShowListener {
	final UserCenterDialog owner;

	PhoneLoginCallback(UserCenterDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
		// The bind check decides what opens next: this object receives onUnbound, onBound or
		// error.
		EyouApiClient.getInstance().checkBindPhone(owner.activity, serverId, roleId, sdkUid, this);
	}

	@Override
	public void onFaile(String error) {
		EyouToast.showToast(owner.activity, error);
	}

	@Override
	public void onUnbound() {
		// Opened only when the server reports no phone bound.
		new PhoneBindDialog(owner.activity, owner.serverId, owner.roleId, owner.sdkUid, this);
	}

	@Override
	public void onBound() {
		// Records the server's answer under the same key as PhoneBindCallback, so the local flag
		// matches it.
		SharedPreferencesUtils.setParam(owner.activity, owner.sdkUid + "bind", true);
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "im_binded"));
	}

	@Override
	public void error() {
		// A network failure of the check opens nothing and leaves the flag unchanged.
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "network_error"));
	}

	@Override
	public void notifyLoginDialogShow() {
		// The user centre is still open under the phone dialog.
		LogUtil.d("phone bind dialog closed");
	}
}
