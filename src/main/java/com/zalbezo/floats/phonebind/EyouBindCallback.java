package com.zalbezo.floats.phonebind;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;

/**
 * Platform account bind: the client's callback already marks the account bound and shows a
 * failure.
 */
class EyouBindCallback implements OnBindListener {
	final BindAccountDialog owner;

	EyouBindCallback(BindAccountDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String status) {
		EyouToast.show(owner.activity, MResource.getIdByName(owner.activity, "string", "float_bind_success"));
		owner.dialog.dismiss();
	}

	@Override
	public void onFaile(String error) {
		// This is only logged, since the client's callback already shows the failure; the bind
		// dialog stays open.
		LogUtil.d("bindEyouAccount failed: " + error);
	}
}
