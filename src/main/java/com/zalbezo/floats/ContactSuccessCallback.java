package com.zalbezo.floats;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the contact page opened after the contact account was registered. The page reports only
 * its Google Play button (onSuccess), which needs nothing more here.
 */
class ContactSuccessCallback implements OnCallBackListener {
    final RegisterCallback parent;

    ContactSuccessCallback(RegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("contact page: " + result);
    }

    /**
     * A failure is written to the log only; the contact account is already registered, so nothing
     * is undone.
     */
    @Override
    public void onFaile(String error) {
        LogUtil.d("contact page: " + error);
    }
}
