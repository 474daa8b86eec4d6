/*
 * Implemented by callers of PermissionRequester.request to learn the outcome.
 */
package com.zalbezo.permission;

/**
 * Result of PermissionRequester.request.
 */
public interface PermissionListener {

    void onGranted();

    void onDenied();
}
