// Stand-in for Firebase Analytics (com.google.firebase.analytics): nothing is sent; events are kept
// for a run or test to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	/** One logged event. */
	public static class Event {
		public final String name;
		public final Bundle params;

		Event(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}
	}

	private final List<Event> events = new ArrayList<Event>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public synchronized void logEvent(String name, Bundle params) {
		events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
	}

	public synchronized List<Event> getLoggedEvents() {
		return new ArrayList<Event>(events);
	}
}
