package com.zalbezo.splash;

import android.app.Activity;

/**
 * The start splash of an activity; EyouSDK.onResume takes it away. The SDK itself puts no splash
 * up, so dismiss() only lets go of the activity.
 */
public class SplashView {
    private static SplashView instance;
    private final Activity activity;

    private SplashView(Activity activity) {
        this.activity = activity;
    }

    public static SplashView getInstance(Activity activity) {
        // A different activity replaces the held instance, so getInstance never returns one bound
        // to another activity.
        if (instance == null || instance.activity != activity) {
            instance = new SplashView(activity);
        }
        return instance;
    }

    public void dismiss() {
        // The next getInstance builds a fresh instance.
        instance = null;
    }
}
