// Stand-in for the Facebook SDK (com.facebook): the answer of a graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject object;
	private final FacebookException error;

	GraphResponse(JSONObject object, FacebookException error) {
		this.object = object;
		this.error = error;
	}

	@Override
	public String toString() {
		return error != null ? "{error: " + error.getMessage() + "}" : String.valueOf(object);
	}
}
