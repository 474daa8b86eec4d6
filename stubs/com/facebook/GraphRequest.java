// Stand-in for the Facebook SDK (com.facebook): no graph server. A "me" request answers, on the
// main thread, the profile of the token's user (the account LoginManager.setDeviceAccount set),
// reduced to the asked "fields"; without a valid token it answers an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing here; the real call returns the GraphRequestAsyncTask it starts.
	 */
	public void executeAsync() {
		JSONObject me = null;
		FacebookException error = null;
		JSONObject profile = token == null || token.isExpired() ? null : LoginManager.profileOf(token.getUserId());
		if (profile == null) {
			error = new FacebookException("An active access token must be used to query information about the current user.");
		} else {
			me = new JSONObject();
			String fields = parameters.getString("fields", "id,name");
			for (String field : fields.split(",")) {
				try {
					me.putOpt(field.trim(), profile.opt(field.trim()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		final JSONObject object = me;
		final GraphResponse response = new GraphResponse(me, error);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(object, response);
			}
		});
	}
}
