/*
 * Ends the bind request of PhoneBindDialog. Both outcomes hide its progress view first; only
 * success closes the dialog.
 */
package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnPhoneBindListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Phone bind result: success marks the user bound (sdkUid + "bind"), which refuses a second bind.
 */
class PhoneBindCallback implements OnPhoneBindListener {
	final PhoneBindDialog owner;

	PhoneBindCallback(PhoneBindDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String code) {
		owner.hideProgress();
		// The key is the sdkUid with "bind" appended, e.g. "1001bind" for uid 1001. It is the same
		// key PhoneLoginCallback.onBound sets.
		SharedPreferencesUtils.setParam(owner.activity, owner.sdkUid + "bind", true);
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_phone_bound"));
		owner.dialog.dismiss();
	}

	@Override
	public void onFailure(String code, String error) {
		owner.hideProgress();
		EyouToast.showToast(owner.activity, error);
	}
}
