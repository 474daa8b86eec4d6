// Stand-in for the Facebook SDK app events (com.facebook.appevents): the standard event names used.
package com.facebook.appevents;

public class AppEventsConstants {
	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
	public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
	public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
