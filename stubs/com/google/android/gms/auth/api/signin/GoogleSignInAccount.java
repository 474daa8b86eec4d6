// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): the signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id;
	private final String email;

	GoogleSignInAccount(String id, String email) {
		this.id = id;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}
}
