package com.zalbezo.gp.account2;

import android.content.DialogInterface;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the forgot-password request: success returns to the login dialog with the
 * PasswordSentDialog notice, failure shows the CustomDialog notice; their button closes them.
 */
class FindPasswordCallback implements OnCallBackListener, DialogInterface.OnClickListener {

	final ForgetPasswordDialog owner;

	/* package */FindPasswordCallback(ForgetPasswordDialog forgetPasswordDialog) {
		this.owner = forgetPasswordDialog;
	}

	/**
	 * The forgot dialog is replaced by the login dialog before the notice is shown on top.
	 */
	@Override
	public void onSuccess(String status) {
		owner.dialog.dismiss();
		SdkLoginDialog.dialog.show();
		new PasswordSentDialog.DialogBuilder(owner.context).setPositiveListener(this).create().show();
	}

	/**
	 * The forgot dialog stays open, so the input can be corrected and sent again.
	 */
	@Override
	public void onFaile(String error) {
		LogUtil.d("findMyWord error======" + error);
		new CustomDialog.Builder(owner.context).setPositiveListener(this).create().show();
	}

	/**
	 * Button of both notices: it only closes the notice.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
