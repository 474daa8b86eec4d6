package com.zalbezo.gp.listener;

/**
 * Result of a permission request.
 */
public interface OnPermissionListener {
    void onSuccess();

    /**
     * No reason and no list of refused permissions is passed.
     */
    void onFail();
}
