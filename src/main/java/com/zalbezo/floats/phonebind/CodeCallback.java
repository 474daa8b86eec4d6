package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * SMS code request of the phone bind dialog: keeps the token that the bind call sends back.
 */
class CodeCallback implements OnCallBackListener {
	final PhoneBindDialog owner;

	CodeCallback(PhoneBindDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String token) {
		owner.hideProgress();
		// imTokenKey is PhoneBindDialog's own key, separate from ChangePasswordDialog.tokenKey, so
		// the two flows never share a token.
		SharedPreferencesUtils.setParam(owner.activity, PhoneBindDialog.imTokenKey, token);
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_code_sent"));
	}

	@Override
	public void onFaile(String error) {
		// The spinner stops on both outcomes, so a failed request can be retried.
		owner.hideProgress();
		EyouToast.showToast(owner.activity, error);
	}
}
