// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the sign-in intent plays the
// account chooser. It already holds the choice (the device account, reduced to what the options ask
// for), so it is also the result data to hand back to onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInClient {
	static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	static final String EXTRA_ID = "googleSignInAccountId";
	static final String EXTRA_EMAIL = "googleSignInAccountEmail";

	private final Activity activity;
	private final GoogleSignInOptions options;

	GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
		this.activity = activity;
		this.options = options;
	}

	public Intent getSignInIntent() {
		Intent intent = new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
		String email = GoogleSignIn.getDeviceAccount();
		if (email != null) {
			// The account id is a stable number made from the account's email.
			long id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 1;
			intent.putExtra(EXTRA_ID, options.requestId ? String.valueOf(id) : null);
			if (options.requestEmail) {
				intent.putExtra(EXTRA_EMAIL, email);
			}
		}
		return intent;
	}

	public Task<Void> signOut() {
		// Only a finished task here; the real call also clears the app's signed-in account.
		return new Task<Void>();
	}
}
