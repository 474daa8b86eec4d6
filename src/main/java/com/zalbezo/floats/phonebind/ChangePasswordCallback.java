/*
 * Ends the change request of ChangePasswordDialog. Both outcomes first hide its loading view.
 * Success toasts and closes the dialog; failure shows the error text and leaves the dialog open
 * for another try.
 */
package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;

/**
 * Result of the password change by phone.
 */
class ChangePasswordCallback implements OnCallBackListener {
	final ChangePasswordDialog owner;

	ChangePasswordCallback(ChangePasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String code) {
		owner.hideLoading();
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_password_changed"));
		owner.dialog.dismiss();
	}

	@Override
	public void onFaile(String error) {
		owner.hideLoading();
		EyouToast.showToast(owner.activity, error);
	}
}
