/*
 * One object serves three steps of the password flow: the token check, both buttons of the
 * reminder dialog, and the close notice of the change-password dialog it opens.
 */
package com.zalbezo.floats.phonebind;

import android.content.DialogInterface;

import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;

/**
 * Password entry of the user centre: with a valid session token, shows the password reminder;
 * its OK opens the change-password dialog.
 */
class PasswordCallback implements IMTokenListener, DialogInterface.OnClickListener, OnDialogShowListener {
	final UserCenterDialog owner;

	PasswordCallback(UserCenterDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTokenReceived(String serverId, String roleId, String sdkUid, String token) {
		// The same object is passed as both button listeners, so onClick below tells the buttons
		// apart by which.
		new PasswordTipDialog.Builder(owner.activity).setOkListener(this)
				.setCancelListener(this).create().show();
	}

	@Override
	public void onFaile(String error) {
		EyouToast.showToast(owner.activity, error);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button closes the reminder; only OK goes on, building the change-password dialog
		// from the ids kept by the user centre, with this object as its close listener.
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			new ChangePasswordDialog(owner.activity, owner.serverId, owner.roleId, owner.sdkUid, this);
		}
	}

	@Override
	public void notifyLoginDialogShow() {
		LogUtil.d("change password dialog closed");
	}
}
