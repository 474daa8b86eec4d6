// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): an error reported to a RecognizerListener.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (error code: " + code + ")" : getMessage();
	}
}
