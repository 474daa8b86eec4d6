/*
 * Writes debug, info and verbose lines under one tag; String.valueOf turns a null message into the
 * text "null" instead of failing.
 */
package com.zalbezo.tool;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "EyouSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
