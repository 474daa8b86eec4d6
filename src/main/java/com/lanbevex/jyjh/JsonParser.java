package com.lanbevex.jyjh;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation result.
 */
public class JsonParser {

	/**
	 * Joins the word of the first candidate ("cw") of each "ws" entry, in order, e.g.
	 * {"ws":[{"cw":[{"w":"ni"}]},{"cw":[{"w":"hao"}]}]} gives "nihao".
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each entry is taken.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			// On any error the text joined so far is returned, never null.
			e.printStackTrace();
		}
		return ret.toString();
	}
}
