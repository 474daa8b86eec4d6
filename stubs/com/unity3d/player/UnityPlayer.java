// Stand-in for the Unity player (com.unity3d.player): the engine is not here, so each message sent
// to a Unity scene object is kept in order for a run or test to read and print.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** The running game activity; set by UnityPlayerActivity.onCreate as the engine does. */
	public static Activity currentActivity;

	private static final List<String[]> messages = new ArrayList<String[]>();

	/** Keeps {gameObject, method, message}; Unity would deliver it to the named object. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(new String[] { gameObject, method, message });
		}
	}

	/** The messages sent so far, oldest first, each {gameObject, method, message}. */
	public static List<String[]> getMessages() {
		synchronized (messages) {
			return new ArrayList<String[]>(messages);
		}
	}

	public static void clearMessages() {
		synchronized (messages) {
			messages.clear();
		}
	}
}
