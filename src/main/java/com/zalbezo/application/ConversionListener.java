/*
 * Logs the install attribution data that AppsFlyer delivers, one line per key under the AppsFlyer
 * tag. Failures are logged too, and nothing is stored or handed to the application.
 */
package com.zalbezo.application;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Receives the install's attribution from AppsFlyer; it is only logged.
 */
class ConversionListener implements AppsFlyerConversionListener {
    private final EGameApplication application;

    ConversionListener(EGameApplication application) {
        this.application = application;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        // Each key is looked up again in the map to print its value; an empty map logs nothing.
        for (String key : conversionData.keySet()) {
            Log.d("AppsFlyer", "conversion " + key + " = " + conversionData.get(key));
        }
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        Log.d("AppsFlyer", "conversion failure: " + errorMessage);
    }
}
