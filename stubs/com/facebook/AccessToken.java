// Stand-in for the Facebook SDK (com.facebook): the current login's access token; LoginManager sets
// and clears it.
package com.facebook;

import java.util.Date;

public class AccessToken {
	private static AccessToken current;

	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
