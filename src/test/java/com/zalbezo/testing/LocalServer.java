package com.zalbezo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbezo.tool.EyouHttpUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: a local MockWebServer that the SDK's one OkHttp client is pointed at (every request keeps its
 * path and query, its host goes to this server), and a settle() that runs the answers on the paused main looper.
 */
public final class LocalServer {
    public final MockWebServer server = new MockWebServer();
    private final OkHttpClient client;

    public LocalServer() {
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Only scheme, host and port change. Path and query stay, so https URLs reach this
        // plain-http server.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http")
                    .host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        // A static field: the last LocalServer built serves every SDK call.
        EyouHttpUtil.okHttpClient = client;
    }

    /** Answers each request with what the function gives for it (a body with 200, or null for a 500). */
    public LocalServer answer(Function<RecordedRequest, String> bodies) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = bodies.apply(request);
                // A null body gives a 500 with an empty body. Anything else gives a 200.
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        return this;
    }

    /** Waits until no call is in flight and the main looper has run every answer (and the calls those made). */
    public void settle() {
        // One 10 s deadline for the whole wait. Reaching it returns silently.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Only calls already running through this client are counted. A thread that has not
            // yet started its call is not seen.
            while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                sleep();
            }
            // Answers run here may start new calls, hence the outer loop.
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
    }

    /** The next request the server got, or null after a second. */
    public RecordedRequest take() {
        try {
            return server.takeRequest(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** The form fields (or query parameters) of a request. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> map = new HashMap<>();
        // Cloned so reading leaves the body intact. A request with no body falls back to the
        // query.
        String text = request.getBody().size() > 0 ? request.getBody().clone().readUtf8() : request.getRequestUrl().query();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            try {
                // A pair without '=' maps to "". A repeated name keeps its last value.
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }
}
