package com.zalbezo.gp.listener;

/**
 * Whether the user has a phone bound (EyouApiClient.checkBindPhone).
 */
public interface OnCheckBindPhoneListener {
    void onBound();

    void onUnbound();

    /**
     * Neither bound nor unbound: the check itself gave no answer.
     */
    void error();
}
