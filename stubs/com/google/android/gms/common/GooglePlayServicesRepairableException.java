// Stand-in for Google Play services (com.google.android.gms.common): Play services needs a user fix.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(String message) {
		super(message);
	}
}
