/*
 * Sends form POSTs and query GETs through the shared okHttpClient and hands each outcome to an
 * EyouCallBack on the main looper. post and get build the request, and enqueue runs it
 * asynchronously. The failure path and the success path both end in a Runnable posted to a
 * main-thread Handler, so callbacks do not run on okhttp's worker thread. A non-2xx status becomes
 * an IOException named after the code and reaches onError like a network failure. The second
 * argument given to the callback is 0 in every path.
 */
package com.zalbezo.tool;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP for the SDK over okhttp3; every answer reaches its EyouCallBack on the main thread.
 * okHttpClient is the one client all requests use (a run or test may replace it).
 */
public class EyouHttpUtil {

    /**
     * This field is read on each call, so replacing it before a request (StartExample does) routes
     * that request through the new client; calls already enqueued stay on the old one.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();

    /** POST of form-encoded params. */
    public static void post(String url, Map<String, String> params, EyouCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An entry with a null key or value is skipped rather than sent, so a map of {a=1,
                // b=null} posts only a=1.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    /** POST with an empty form. */
    public static void post(String url, EyouCallBack callBack) {
        post(url, null, callBack);
    }

    public static void get(String url, EyouCallBack callBack) {
        get(url, null, callBack);
    }

    /** GET with params added to the query. */
    public static void get(String url, Map<String, String> params, EyouCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, so a bad url
        // fails on the caller's thread and never reaches onError.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    private static void enqueue(Request request, final EyouCallBack callBack) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    // The body is read on the okhttp thread before posting, because the finally
                    // below closes the response; a missing body reaches the caller as an empty
                    // string.
                    final String body = response.body() == null ? "" : response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e, callBack);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a non-success status.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final EyouCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, e, 0);
            }
        });
    }
}
