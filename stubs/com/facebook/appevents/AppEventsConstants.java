// Stand-in for the Facebook SDK app events (com.facebook.appevents): the standard event name used.
package com.facebook.appevents;

public class AppEventsConstants {
	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
}
