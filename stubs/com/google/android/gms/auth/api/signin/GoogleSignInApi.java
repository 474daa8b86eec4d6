// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): reads a sign-in's result data.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
	/** Fails when there is no data (the chooser was closed) or the device has no account. */
	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data == null || !data.hasExtra(GoogleSignInClient.EXTRA_ID)) {
			return new GoogleSignInResult(null);
		}
		return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID),
				data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL)));
	}
}
