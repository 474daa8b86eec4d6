package com.zalbezo.gp.listener;

/**
 * Result of the Google Play sign-in.
 */
public interface OnGooglePLoginLinistener {
    void onSuccess(String id, String email);

    /**
     * Named onError here; it plays the part of onFaile elsewhere.
     */
    void onError(String error);
}
