package com.zalbezo.gp.listener;

/**
 * Which accounts the signed-in user has bound (values saved by the login and bind answers).
 */
public interface OnBindStatusListener {
    /**
     * Primitive flags, so a state that is not known arrives as false.
     */
    void onBindStatus(boolean facebookBound, boolean googleBound, boolean eyouBound);
}
