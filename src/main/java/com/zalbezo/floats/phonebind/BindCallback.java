package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Guest account bind: on success the new name and (encrypted) password become the saved login,
 * and the player is no longer a guest.
 */
class BindCallback implements OnCallBackListener {
	final BindAccountDialog owner;
	final String username;
	final String password;

	BindCallback(BindAccountDialog owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(String status) {
		SharedPreferencesUtils.setParam(owner.activity, "username", username);
		// Only the password goes through encrypt; the username is saved as typed.
		SharedPreferencesUtils.setParam(owner.activity, "password", owner.encrypt(password));
		// "0" ends the guest state that a guest login marks with istour "1".
		SharedPreferencesUtils.setParam(owner.activity, "istour", "0");
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_bind_success"));
		owner.dialog.dismiss();
	}

	@Override
	public void onFaile(String error) {
		// On failure nothing is saved and the dialog stays open for another try.
		EyouToast.showToast(owner.activity, error);
	}
}
