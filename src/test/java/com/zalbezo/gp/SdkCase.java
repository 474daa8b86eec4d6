/*
 * Sets up each SDK test with an EyouBaseActivity, a cleaned float manager, and a LocalServer whose
 * answer for a request comes from answers by path substring, or {} when no key matches. The SDK is
 * started through EyouSDK.sdkInitialize, and its startup requests are settled before the test body
 * runs. Subclasses record listener results in got and read the sent fields back through sent and
 * posted. After each test the server stops and the Facebook token is cleared.
 */
package com.zalbezo.gp;

import android.app.Activity;

import com.facebook.AccessToken;
import com.renrilix.eyou.EyouBaseActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zalbezo.floats.FloatManager;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A game activity with the SDK started through EyouSDK; the server answers by path part (null: error 500). */
public abstract class SdkCase {
    /**
     * Listener results in call order; tests compare its toString.
     */
    protected final List<String> got = new ArrayList<>();
    protected final Map<String, String> answers = new HashMap<>();
    protected Activity activity;
    protected LocalServer local;
    protected EyouSDK sdk;

    @Before
    public void startSdk() {
        activity = Robolectric.buildActivity(EyouBaseActivity.class).setup().get();
        FloatManager.getInstance(activity).clean();
        local = new LocalServer().answer(r -> {
            // HashMap iteration order is unspecified, so when two keys both occur in one path,
            // either answer may be returned.
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (r.getPath().contains(e.getKey())) {
                    return e.getValue();
                }
            }
            return "{}";
        });
        GoogleSignIn.setDeviceAccount("p@example.com");
        sdk = EyouSDK.sdkInitialize(activity);
        local.settle();
    }

    @After
    public void stopServer() {
        local.shutdown();
        // The current access token is static, so it is cleared to keep a token set by
        // facebookToken out of the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Fields of the requests to the path since the last call. */
    protected List<Map<String, String>> sent(String path) {
        local.settle();
        List<Map<String, String>> list = new ArrayList<>();
        // Drains every recorded request and discards those for other paths, so a later call sees
        // only newer requests.
        for (RecordedRequest r = local.take(); r != null; r = local.take()) {
            if (r.getPath().contains(path)) {
                list.add(LocalServer.params(r));
            }
        }
        return list;
    }

    protected Map<String, String> posted(String path) {
        // Fails with an index error when no request matched the path.
        return sent(path).get(0);
    }

    protected String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(activity, key, "");
    }

    protected void set(String key, Object value) {
        SharedPreferencesUtils.setParam(activity, key, value);
    }

    protected static void facebookToken() {
        // The token expires 60 seconds after it is created.
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok", "f1", new Date(System.currentTimeMillis() + 60000)));
    }
}
