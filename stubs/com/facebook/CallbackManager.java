// Stand-in for the Facebook SDK (com.facebook): routes the activity results of the Facebook
// screens (login) to the part of the SDK that started them.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** How a part of the stand-in SDK takes the result of the screen it started. */
	public interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

	public void registerHandler(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	/** False when the request code is not one of Facebook's. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null) {
			return false;
		}
		handler.onActivityResult(resultCode, data);
		return true;
	}
}
