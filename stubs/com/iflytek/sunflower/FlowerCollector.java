// Stand-in for the iFlytek usage statistics (com.iflytek.sunflower): keeps the event ids reported.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlowerCollector {
	private static final List<String> events = new ArrayList<String>();

	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
