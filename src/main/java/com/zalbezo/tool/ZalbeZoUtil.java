package com.zalbezo.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Small helpers of the SDK: manifest meta-data, saved switches, app version, order text.
 */
public class ZalbeZoUtil {

    private static ZalbeZoUtil instance;

    public static ZalbeZoUtil getInstance() {
        if (instance == null) {
            instance = new ZalbeZoUtil();
        }
        return instance;
    }

    /** Drops the instance (EyouSdkApi.onDestroy). */
    public void clean() {
        // Only drops the shared instance; the next getInstance builds a new one.
        instance = null;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The manifest meta-data value under key, or null when the app sets none. */
    public static String getDatainfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf also turns numeric or boolean meta-data into text, e.g. an integer
            // 123 comes back as "123".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty text instead of null.
            return "";
        }
    }

    /** Opens the app's page in Google Play, or in the browser when Play is missing. */
    public void goGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles market: links, so the same intent is retried with the web address.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /** Auto login on the next start: the "flag2" that the login dialog reads. */
    public void setAutoLoginStauts(Context context, boolean isAuto) {
        // Stored as a Boolean, so a reader must pass a Boolean default.
        SharedPreferencesUtils.setParam(context, "flag2", isAuto);
    }

    /**
     * Taiwan currency: "localc" from the currency answer; it is "1" there, and also when the region
     * could not be found (the same default as IpGeo "TW").
     */
    public Boolean isTWDCurrency(Context context) {
        // Compared as text, so the value must have been saved as a String.
        return "1".equals(SharedPreferencesUtils.getParam(context, "localc", "1"));
    }

    /** Multi-currency pay: the "cnpaymentflag" switch of the activation answer, 1 on. */
    public Boolean isOpenMorePay(Context context) {
        // An absent key reads "0", which means off.
        return "1".equals(SharedPreferencesUtils.getParam(context, "cnpaymentflag", "0"));
    }

    /** Region of an ISO 4217 currency code: its first two letters (TWD -> TW). */
    public static String getCurrencyCode(String currency) {
        if (currency == null || currency.length() < 2) {
            return "";
        }
        // Example: "usd" gives "US"; null or a one-letter code gives the empty text.
        return currency.substring(0, 2).toUpperCase();
    }

    /** The params as one "key=value&..." text, keys sorted, values URL-encoded. */
    public static String spliceParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys so the same params always give the same text; a null map or null
        // key throws. Example: {b="x y", a="1"} gives "a=1&b=x+y".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this is never reached.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
