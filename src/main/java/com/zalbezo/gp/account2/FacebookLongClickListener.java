package com.zalbezo.gp.account2;

import android.view.View;

import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.tool.LogUtil;

/**
 * Long press on the Facebook button: logs Facebook out, so the next tap signs in again (another
 * Facebook account) instead of reusing the saved token.
 */
class FacebookLongClickListener implements View.OnLongClickListener {

	final SdkLoginDialog owner;

	/* package */FacebookLongClickListener(SdkLoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	/**
	 * Returning true consumes the press, so the ordinary click listener does not also start a
	 * login.
	 */
	@Override
	public boolean onLongClick(View view) {
		LogUtil.d("facebook logout");
		FacebookManager.getInstance().logOut();
		return true;
	}
}
