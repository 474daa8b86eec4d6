// Stand-in for the Facebook SDK app events (com.facebook.appevents): nothing is sent; every logged
// event is kept, in order, for a run or test to read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
	/** One logged event; valueToSum is null when none was given. */
	public static class Event {
		public final String name;
		public final Double valueToSum;
		public final Bundle params;

		Event(String name, Double valueToSum, Bundle params) {
			this.name = name;
			this.valueToSum = valueToSum;
			this.params = params == null ? new Bundle() : new Bundle(params);
		}
	}

	private static final List<Event> events = new ArrayList<Event>();

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		log(new Event(eventName, null, null));
	}

	public void logEvent(String eventName, Bundle parameters) {
		log(new Event(eventName, null, parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		log(new Event(eventName, valueToSum, parameters));
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Bundle params = new Bundle();
		params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
		log(new Event(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), params));
	}

	private static synchronized void log(Event event) {
		events.add(event);
	}

	public static synchronized List<Event> getLoggedEvents() {
		return new ArrayList<Event>(events);
	}
}
