package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.tool.LogUtil;

/**
 * Listener of openCustomerService when the game passes none: it only logs the result.
 */
class CustomerServiceListener implements OnIMLoadingListener {
    final EyouSDK owner;

    CustomerServiceListener(EyouSDK owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        LogUtil.d("openCustomerService success");
    }

    @Override
    public void onFaile(String error) {
        // With no game listener given, a failure shows up only in the log.
        LogUtil.d("openCustomerService failed " + error);
    }
}
