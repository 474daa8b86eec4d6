package com.zalbezo.floats;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the contact page opened for an already registered contact account. The page reports only
 * its Google Play button (onSuccess), which needs nothing more here.
 */
class ContactFailCallback implements OnCallBackListener {
    final ContactClickListener parent;

    ContactFailCallback(ContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("contact page: " + result);
    }

    /**
     * Failures are only logged. Unlike the Facebook and share callbacks, no toast is shown to the
     * player.
     */
    @Override
    public void onFaile(String error) {
        LogUtil.d("contact page: " + error);
    }
}
