// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps just the id and email flags, which GoogleSignInClient reads to pick the sign-in intent's
 * extras.
 */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false, false);

	final boolean requestId;
	final boolean requestEmail;

	GoogleSignInOptions(boolean requestId, boolean requestEmail) {
		this.requestId = requestId;
		this.requestEmail = requestEmail;
	}

	public static final class Builder {
		private boolean requestId;
		private boolean requestEmail;

		public Builder(GoogleSignInOptions options) {
			requestId = options.requestId;
			requestEmail = options.requestEmail;
		}

		public Builder requestId() {
			requestId = true;
			return this;
		}

		public Builder requestEmail() {
			requestEmail = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(requestId, requestEmail);
		}
	}
}
