package com.zalbezo.sdkactivity.fb;

import android.os.Handler;
import android.os.Looper;

/**
 * Facebook invite screen; only its handler is named in the code (InviteListAdapter holds one).
 */
public class UIInviteLayout {

	/** Handler of the invite screen, on the main thread. */
	public static class InviteHandler extends Handler {
		/**
		 * Bound to the main looper, so it can be built on any thread and still runs its messages
		 * on the UI thread.
		 */
		public InviteHandler() {
			super(Looper.getMainLooper());
		}
	}
}
