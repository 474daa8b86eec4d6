// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the process-wide utility created from
// the "appid=..." parameters before any recognizer.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	final String appId;

	private SpeechUtility(String appId) {
		this.appId = appId;
	}

	/** Reads the appid out of "key=value,key=value" parameters. */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		String appId = null;
		for (String pair : String.valueOf(params).split(",")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].trim().equals("appid")) {
				appId = kv[1].trim();
			}
		}
		utility = new SpeechUtility(appId);
		return utility;
	}

	static synchronized SpeechUtility getUtility() {
		return utility;
	}
}
