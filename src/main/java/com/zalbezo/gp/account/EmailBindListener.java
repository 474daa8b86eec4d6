package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;

/**
 * Email bind of the account screen: shows the server's message either way.
 */
class EmailBindListener implements OnCallBackListener {
    final UserAccountDialog owner;

    EmailBindListener(UserAccountDialog owner) {
        this.owner = owner;
    }

    /**
     * Success and failure both just show the server's text as a toast; the account screen is not
     * refreshed here.
     */
    @Override
    public void onSuccess(String result) {
        EyouToast.show(owner.activity, result);
    }

    @Override
    public void onFaile(String error) {
        EyouToast.show(owner.activity, error);
    }
}
