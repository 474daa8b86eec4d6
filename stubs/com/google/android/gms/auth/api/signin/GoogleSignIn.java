// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): no Google account service.
// The device's account is an email that a run or test sets with setDeviceAccount (none by default,
// so a sign-in fails as on a device without an account).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
	private static String deviceAccountEmail;

	/** The Google account on this device; null for none. */
	public static synchronized void setDeviceAccount(String email) {
		deviceAccountEmail = email;
	}

	static synchronized String getDeviceAccount() {
		return deviceAccountEmail;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity, options);
	}
}
