// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a dictation recognizer without the
// cloud engine. It keeps its parameters and its session and reports through the RecognizerListener;
// a run or test plays the engine's part with deliverResult / deliverError on getRecognizer().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private static SpeechRecognizer recognizer;
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerListener listener;
	private boolean listening;

	/** Null when SpeechUtility.createUtility was not called first; onInit comes on the main thread. */
	public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		final SpeechUtility utility = SpeechUtility.getUtility();
		if (utility == null) {
			return null;
		}
		recognizer = new SpeechRecognizer();
		if (initListener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					boolean hasAppId = utility.appId != null && utility.appId.length() > 0;
					initListener.onInit(hasAppId ? ErrorCode.SUCCESS : ErrorCode.ERROR_INVALID_PARAM);
				}
			});
		}
		return recognizer;
	}

	/** The recognizer created last, for a run or test to feed. */
	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	/** PARAMS with a null value clears all parameters. */
	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public String getParameter(String key) {
		return params.get(key);
	}

	public int startListening(RecognizerListener listener) {
		if (listener == null) {
			return ErrorCode.ERROR_INVALID_PARAM;
		}
		if (this.listener != null) {
			return ErrorCode.ERROR_ENGINE_BUSY;
		}
		this.listener = listener;
		listening = true;
		listener.onBeginOfSpeech();
		return ErrorCode.SUCCESS;
	}

	/** Ends the recording; the session stays open for its results. */
	public void stopListening() {
		if (listening) {
			listening = false;
			listener.onEndOfSpeech();
		}
	}

	/** Plays the engine: hands a result to the session's listener; the last one ends the session. */
	public boolean deliverResult(String json, boolean isLast) {
		RecognizerListener l = listener;
		if (l == null) {
			return false;
		}
		if (isLast) {
			stopListening();
			listener = null;
		}
		l.onResult(new RecognizerResult(json), isLast);
		return true;
	}

	/** Plays the engine: ends the session with an error. */
	public boolean deliverError(int code, String description) {
		RecognizerListener l = listener;
		if (l == null) {
			return false;
		}
		listening = false;
		listener = null;
		l.onError(new SpeechError(code, description));
		return true;
	}
}
