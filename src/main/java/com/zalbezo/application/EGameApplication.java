/*
 * Starts AppsFlyer attribution when the application process is created, with a ConversionListener
 * receiving the conversion data.
 */
package com.zalbezo.application;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

public class EGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        /*接受转换数据回调*/
        AppsFlyerConversionListener conversionListener = new ConversionListener(this);

        /*AppsFlyer初始化*/
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext
                ());

        /*启动追踪*/
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
