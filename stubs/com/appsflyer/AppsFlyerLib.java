// Stand-in for the AppsFlyer SDK (com.appsflyer): no attribution server; it keeps every tracked
// event for a run or test to read, gives each install a stored AppsFlyer id, and reports an organic
// install to the conversion listener.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Unlike the AppsFlyer SDK, init keeps only the conversion listener that startTracking reads,
 * dropping the dev key and context, so nothing identifies the app to a server.
 */
public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();

	/** One tracked event. */
	public static class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values;
		}
	}

	private final List<Event> events = new ArrayList<Event>();
	private AppsFlyerConversionListener conversionListener;
	private String customerUserId;
	private String androidId;
	private boolean debugLog;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		this.conversionListener = listener;
		return this;
	}

	/** Reports an organic install on the main thread. */
	public void startTracking(Application application) {
		final AppsFlyerConversionListener listener = conversionListener;
		if (listener == null) {
			return;
		}
		final Map<String, String> data = new HashMap<String, String>();
		data.put("af_status", "Organic");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInstallConversionDataLoaded(data);
			}
		});
	}

	/** Made once per install ("millis-random") and kept. */
	public synchronized String getAppsFlyerUID(Context context) {
		SharedPreferences sp = prefs(context);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
			sp.edit().putString("uid", uid).apply();
		}
		return uid;
	}

	public void setAndroidIdData(String androidId) {
		this.androidId = androidId;
	}

	public void setDebugLog(boolean debugLog) {
		this.debugLog = debugLog;
	}

	/**
	 * An empty body here, whereas the AppsFlyer SDK attaches this currency code to the revenue
	 * events it reports.
	 */
	public void setCurrencyCode(String currencyCode) {
	}

	public void setCustomerUserId(String customerUserId) {
		this.customerUserId = customerUserId;
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(new Event(eventName, new HashMap<String, Object>(eventValues)));
		if (debugLog) {
			Log.d("AppsFlyer", "trackEvent " + eventName + " " + eventValues + " user=" + customerUserId + " android_id=" + androidId);
		}
	}

	public synchronized List<Event> getTrackedEvents() {
		return new ArrayList<Event>(events);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
	}
}
