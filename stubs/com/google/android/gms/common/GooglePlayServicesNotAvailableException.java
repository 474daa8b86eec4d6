// Stand-in for Google Play services (com.google.android.gms.common): Play services is missing.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Play services not available: " + errorCode);
	}
}
