// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the result codes the stand-in reports.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** No appid was given to SpeechUtility.createUtility. */
	public static final int ERROR_INVALID_PARAM = 10106;
	/** startListening while a session is still running. */
	public static final int ERROR_ENGINE_BUSY = 10132;
}
