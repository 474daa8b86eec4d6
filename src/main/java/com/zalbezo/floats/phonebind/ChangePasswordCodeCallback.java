/*
 * Ends the SMS code request of ChangePasswordDialog; either outcome hides the loading view first,
 * so it never keeps spinning.
 */
package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * SMS code request of the change-password dialog: keeps the token that the change call sends back.
 */
class ChangePasswordCodeCallback implements OnCallBackListener {
	final ChangePasswordDialog owner;

	ChangePasswordCodeCallback(ChangePasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String token) {
		owner.hideLoading();
		// Saved in the SDK preferences under ChangePasswordDialog.tokenKey, so each new code
		// request replaces the previous token, and a failed request leaves the old one in place.
		SharedPreferencesUtils.setParam(owner.activity, ChangePasswordDialog.tokenKey, token);
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_code_sent"));
	}

	@Override
	public void onFaile(String error) {
		owner.hideLoading();
		EyouToast.showToast(owner.activity, error);
	}
}
