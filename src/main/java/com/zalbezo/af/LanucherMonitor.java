/*
 * Sends analytics events for login, registration, checkout, purchase and gameplay milestones to
 * AppsFlyer, Facebook App Events and Firebase Analytics through one lazily created singleton.
 * LanucherInitialize builds the instance on first call and stores the Activity in a static field;
 * getInstance falls back to that stored Activity, so a LanucherInitialize call must come first.
 * The currency code comes from ApiManager for AppsFlyer setup and for the Facebook purchase and
 * checkout events. Per-user flags in SharedPreferences let loginTrack decide whether to also send
 * registration events.
 */
package com.zalbezo.af;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.api.ApiManager;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过 AppsFlyer、Facebook 和 Firebase 打点统计
 */
public class LanucherMonitor {
	private FirebaseAnalytics mFirebaseAnalytics;
	private static volatile LanucherMonitor instance = null;
	private static Activity mActivity;
	private  SharedPreferences preferences;
	/*
	 * 单例，保存传入的 Activity
	 */
	public static LanucherMonitor LanucherInitialize(Activity context) {
		// mActivity is overwritten on every call, but instance stays the one built with the first
		// Activity; instance is volatile so the double-checked lock publishes it fully
		// constructed.
		mActivity=context;
		if (instance == null) {
			synchronized (LanucherMonitor.class) {
				if (instance == null) {
					instance = new LanucherMonitor(context);
				}
			}
		}
		return instance;
	}

	public static LanucherMonitor getInstance() {
		if (instance == null) {
			synchronized (LanucherMonitor.class) {
				if (instance == null) {
					// Calling LanucherInitialize while already holding the class lock does not
					// deadlock, because Java monitors are reentrant.
					LanucherInitialize(mActivity);
				}
			}
		}
		return instance;
	}
	
	public  LanucherMonitor(Activity context){
		this.mActivity=context;
		// AppsFlyer gets the device Android ID and the currency code once, at construction, and
		// its debug logging is switched on.
		AppsFlyerLib.getInstance().setAndroidIdData(getAndroidId(mActivity));
		AppsFlyerLib.getInstance().setDebugLog(true);
		AppsFlyerLib.getInstance().setCurrencyCode(ApiManager.getInstance(mActivity).currencyCode);
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}
	/**
	 * 用于结算打点统计，传入价格
	 * 
	 * @param money
	 *            ：多少钱
	 *            
	 */
	public void payAfTrack(final Context ctx, final String money) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue",money);
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_purchase", eventValue);
	}

	public void payTrack(final Context ctx,final String userID, final String money, final String paytype) {
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
		// money must parse as a BigDecimal, for example "4.99", or this throws
		// NumberFormatException; the currency code must be a valid ISO 4217 code for
		// Currency.getInstance.
		logger.logPurchase(new BigDecimal(String.valueOf(money)), Currency.getInstance(ApiManager.getInstance(mActivity).currencyCode));
		Bundle bundle = new Bundle();
		bundle.putString("revenue",money);
		mFirebaseAnalytics.logEvent("gg_purchase", bundle);
	}

	/**
	 * Strips trailing zeros and then a dangling dot, only when a dot appears after the first
	 * character: "12.500" becomes "12.5", "12.00" becomes "12." then "12", while "100" and ".50"
	 * stay unchanged. The lazy "0+?$" still removes every trailing zero because it must reach the
	 * end.
	 */
	public static String subZeroAndDot(String s) {
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * 用于结算打点统计，传入价格
	 * 
	 * @param money
	 *            ：多少钱
	 *            
	 */
	public void payPreTrack(final Context ctx,final String money,final String cporder) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_price", money);
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_initiated_checkout", eventValue);
		Bundle params = new Bundle();
		params.putString("fb_currency", ApiManager.getInstance(mActivity).currencyCode);
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
		// Facebook receives the price as the event's value to sum, parsed by Double.valueOf after
		// trimming, so "9.990" gives 9.99; a non-numeric money throws NumberFormatException.
		logger.logEvent("fb_mobile_initiated_checkout",
				Double.valueOf(subZeroAndDot(money)),
				params);
		Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent("begin_checkout", bundle);
	}

	public void setCustomerUserId(final String userID) {
		AppsFlyerLib.getInstance().setCustomerUserId(userID);
	}
	public void loginTrack(final Context ctx,final String userID, final String loginType) {
		setCustomerUserId(userID);
		// The flag key is per user and a missing flag reads as "1", so the first login for a
		// userID also sends the registration events and stores "0"; later logins only send login
		// events.
		String firestLoginGame = (String) SharedPreferencesUtils.getParam(ctx, "firestLoginGame_"+userID, "1");
		if(firestLoginGame.equals("1")){
			LogUtil.d("打点注册和登录");
			SharedPreferencesUtils.setParam(ctx, "firestLoginGame_"+userID, "0");
			Map<String, Object> regeventValue = new HashMap<String, Object>();
			AppsFlyerLib.getInstance().trackEvent(ctx,"Registration", regeventValue);
			AppEventsLogger.newLogger(ctx).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);

			Map<String, Object> eventValue = new HashMap<String, Object>();
			AppsFlyerLib.getInstance().trackEvent(ctx, "af_login", eventValue);
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
			logger.logEvent("name");
			logger.logEvent("fb_mobile_complete_login");
			Bundle bundle = new Bundle();
			mFirebaseAnalytics.logEvent("sign_up", bundle);
			Bundle loginBundle = new Bundle();
			mFirebaseAnalytics.logEvent("login", loginBundle);
		}else{
			LogUtil.d("打点登录");
			Map<String, Object> eventValue = new HashMap<String, Object>();
			AppsFlyerLib.getInstance().trackEvent(ctx, "af_login", eventValue);
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
			logger.logEvent("name");
			logger.logEvent("fb_mobile_complete_login");
			Bundle bundle = new Bundle();
			mFirebaseAnalytics.logEvent("login", bundle);
		}
	}
	public void registrationTrack(final Context ctx,final String userID, final String registrationType) {
			LogUtil.d("打点注册");
			// Storing "0" here means a later loginTrack for the same userID takes the login-only
			// branch and does not repeat the registration events.
			SharedPreferencesUtils.setParam(ctx, "firestLoginGame_"+userID, "0");
			Map<String, Object> eventValue = new HashMap<String, Object>();
			AppsFlyerLib.getInstance().trackEvent(ctx,"Registration", eventValue);
			AppEventsLogger.newLogger(ctx).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
			Bundle bundle = new Bundle();
			mFirebaseAnalytics.logEvent("sign_up", bundle);
	}
	
	public void pushTrack(final Context ctx) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(ctx, "eyouPushClick", eventValue);
	}

	public void tourTrack(final Context ctx) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_tourLoginClick", eventValue);
		AppEventsLogger.newLogger(ctx).logEvent("fb_tourLoginClick");
		Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent("gg_tourLoginClick", bundle);
	}
	
	public void fastTrack(final Context ctx) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_fastClick", eventValue);
		AppEventsLogger.newLogger(ctx).logEvent("fb_fastClick");
		Bundle bundle = new Bundle();
		mFirebaseAnalytics.logEvent("gg_fastClick", bundle);
	}

	/**
	 * The caller-chosen event name goes to both Firebase and AppsFlyer with the same four fields.
	 */
	public void track(final Context ctx, final String serverid, final String roleid,
			final String sdkuid, final String level,String event) {
		LogUtil.d("track 打点");
		Bundle bundle = new Bundle();
		bundle.putString("serverid", serverid);
		bundle.putString("roleid", roleid);
		bundle.putString("sdkuid", sdkuid);
		bundle.putString("level", level);
		mFirebaseAnalytics.logEvent(event, bundle);
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("serverid", serverid);
		eventValue.put("roleid", roleid);
		eventValue.put("sdkuid", sdkuid);
		eventValue.put("level", level);
		AppsFlyerLib.getInstance().trackEvent(ctx, event, eventValue);
	}

	/**
	 * level is sent under the key userlevel, and only AppsFlyer and Facebook receive this event.
	 */
	public void timeTrack(final Context ctx, final String serverid, final String roleid,
			final String sdkuid, final String username, final String level) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("serverid", serverid);
		eventValue.put("roleid", roleid);
		eventValue.put("sdkuid", sdkuid);
		eventValue.put("username", username);
		eventValue.put("userlevel", level);
		AppsFlyerLib.getInstance().trackEvent(ctx, "20MinGameTime", eventValue);
		AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
		Bundle params = new Bundle();
		params.putString("serverid", serverid);
		params.putString("roleid", roleid);
		params.putString("sdkuid", sdkuid);
		params.putString("username", username);
		params.putString("userlevel", level);
		logger.logEvent("20MinGameTime",
				params);
	}

	public String getAndroidId(Context context) {

		// Falls back to Settings.System with the same key when Settings.Secure returns null; the
		// result can still be null if both lookups return null.
		String mAndroidId= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(mAndroidId==null){
			mAndroidId=Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return mAndroidId;
	
	}
	}
