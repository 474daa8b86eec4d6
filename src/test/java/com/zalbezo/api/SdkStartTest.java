/*
 * Starts the game activity and the SDK against a local HTTP server, then checks what the SDK asks,
 * stores and shows. setUp clears four singletons by reflection. It also adds an OkHttp interceptor
 * that copies the asked host into X-Host, so the server can answer by host and path from the
 * answers map while it records every request. Each test calls start() with a launch intent, which
 * builds the activity, initializes the SDK and waits for the network to settle. Later steps that
 * send requests settle again before asserting.
 */
package com.zalbezo.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renrilix.eyou.EyouBaseActivity;
import com.renrilix.eyou.PermissionActivity;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.floats.FloatLayout;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnGooglePLoginLinistener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.sdkactivity.fb.CustomDialog;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.welrenex.dialog.GooglePayManager;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SDK start-up, activation, queries, logout, permissions and results handed on by the game activity. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /** host + path suffix, or host + "/" for every path of it -> body; null answers 500. */
    private final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * Callback outputs in the order they came, compared as a list.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Filled on the server's thread, so count() copies it before walking.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();
    private LocalServer local;
    private Activity activity;
    private EyouSDK sdk;

    @Before
    public void setUp() throws Exception {
        // Each class keeps a static instance; nulling them makes every test build a fresh SDK and
        // API client instead of reusing the last test's.
        for (Class<?> c : new Class<?>[] {EyouSDK.class, EyouSdkApi.class, EyouApiClient.class, ApiManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Keys are tried in insertion order and the first match wins. For example, a request to
        // the api1 host's upgrade.php matches both the host key and the "upgrade.php" key; the
        // host key, put first, answers null. Unmatched requests get "{}".
        local = new LocalServer().answer(r -> {
            requests.add(r);
            String where = r.getHeader("X-Host") + r.getPath();
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (where.endsWith(e.getKey()) || where.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
            return "{}";
        });
        // keep the asked host, which the local server's rewrite drops (same dispatcher, so settle() still waits)
        OkHttpClient.Builder b = EyouHttpUtil.okHttpClient.newBuilder();
        // Index 0 puts it before the interceptors already on the client.
        b.interceptors().add(0, chain -> chain.proceed(chain.request().newBuilder()
                .header("X-Host", chain.request().url().host()).build()));
        EyouHttpUtil.okHttpClient = b.build();
    }

    @After
    public void tearDown() {
        // sdk is null when a test already destroyed it, or when start() never ran.
        if (sdk != null) {
            sdk.onDestroy();
        }
        local.shutdown();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(EyouBaseActivity.class, intent).setup().get();
        sdk = EyouSDK.sdkInitialize(activity);
        // Waits for the start-up requests and their answers to finish before the test asserts.
        local.settle();
    }

    private int count(String suffix) {
        int n = 0;
        for (RecordedRequest r : new ArrayList<>(requests)) {
            // Matches on the path only, so the same script counts on any host.
            n += r.getPath().endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    private Object pref(String key, Object def) {
        return SharedPreferencesUtils.getParam(activity, key, def);
    }

    @Test
    public void sdkInitializeProbesHostsRunsStartUpRequestsAndRecordsPush() throws Exception {
        // The first host is down, so the probe settles on the second, as the base URL assert
        // shows.
        answers.put("api1.game-portal.example/", null);
        answers.put("upgrade.php", "{\"Status\":\"1\",\"switch\":\"1\",\"isUpdate\":\"1\",\"uprDesc\":\"New version\","
                + "\"urlBuildid\":\"https://fable.example/next.apk\",\"isShowFloat\":\"0\",\"isLoginBtn\":\"1\",\"googleloginflag\":\"1\"}");
        answers.put("google_key.php", "{\"Status\":\"1\",\"googlekey\":\"KEY1\"}");
        // The eTag extra marks a push tap, later tracked as eyouPushClick.
        start(new Intent().putExtra("eTag", "news"));

        ApiManager api = ApiManager.getInstance(activity);
        assertEquals("https://api2.game-portal.example/", api.getBaseUrl());
        assertEquals("1001", sdk.getGameID(activity));
        assertEquals("KEY1", api.googleKey);
        assertEquals("0", pref("isShowFloat", ""));
        assertEquals("1", pref("googleloginflag", ""));
        // a forced upgrade: no dismiss button, back does not close it, the button opens the https link in the browser
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        // isUpdate 1 makes the upgrade forced, so there is no dismiss button and the dialog is not
        // cancelable.
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_negative_button).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.upgrade_positive_button).performClick();
        assertEquals("https://fable.example/next.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("eyouPushClick", last(AppsFlyerLib.getInstance().getTrackedEvents()).name);
        assertFalse(activity.isFinishing());
        // The advertising id is filled in the background, so it is polled up to 200 times every 10
        // ms, 2 seconds in all.
        for (int i = 0; i < 200 && "".equals(pref("advertId", "")); i++) {
            Thread.sleep(10);
        }
        assertNotEquals("", pref("advertId", ""));
    }

    @Test
    public void pushTapOnTheLauncherOpensGooglePlayAndFinishes() {
        // With the permissions already granted, the launcher forwards at once; its started intent
        // still carries the tap extras and starts the game activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent tap = new Intent().putExtra("eTag", "news").putExtra("ePackage", "com.other.game");
        start(shadowOf(Robolectric.buildActivity(PermissionActivity.class, tap).setup().get()).getNextStartedActivity());
        // ePackage names another game, so the tap opens that game's store page and the activity
        // finishes.
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allHostsDownFetchesOneNewListAndStoresIt() {
        // All three first hosts are down, and so are all three hosts from the new list.
        for (String h : new String[] {"api1", "api2", "api3", "new1", "new2", "new3"}) {
            answers.put(h + ".game-portal.example/", null);
        }
        answers.put("url_list.php", "{\"status\":\"1\",\"url1\":\"https://new1.game-portal.example\","
                + "\"url2\":\"https://new2.game-portal.example\",\"url3\":\"https://new3.game-portal.example\"}");
        start(new Intent());
        // A second settle waits for the requests that the first answers set off.
        local.settle();

        // The list is fetched once even though every new host also fails. It is stored with a
        // trailing '/' in urllist0 to urllist2, while the base URL stays on the first original
        // host.
        assertEquals(1, count("url_list.php"));
        assertEquals("https://new1.game-portal.example/", pref("urllist0", ""));
        assertEquals("https://new3.game-portal.example/", pref("urllist2", ""));
        assertEquals("https://new2.game-portal.example/", ApiManager.getInstance(activity).getUrlList().get(1));
        assertEquals("https://api1.game-portal.example/", ApiManager.getInstance(activity).getBaseUrl());
    }

    @Test
    public void initEyouServiceInfoConnectsBillingAndReportsActivation() {
        answers.put("activate.php", "{\"Status\":\"1\",\"Share\":\"0\",\"Invite\":\"0\",\"Like\":\"0\","
                + "\"fbflag\":\"1\",\"paymentflag\":\"1\",\"rateflag\":\"0\",\"cnpaymentflag\":\"1\"}");
        start(new Intent());
        // An empty server id is rejected with a toast and the callback is not called, which is why
        // got later holds one entry.
        sdk.initEyouServiceInfo(activity, "", "r1", "u1", (fb, pay, action, rate) -> got.add("wrong"));
        assertEquals("please chec serverid or roleid or sdkuid", ShadowToast.getTextOfLatestToast());

        // The answer's fbflag and paymentflag of 1 and rateflag of 0 line up with the first,
        // second and fourth values reported.
        sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", (fb, pay, action, rate) -> got.add(fb + "," + pay + "," + action + "," + rate));
        local.settle();
        assertEquals(1, GooglePayManager.getInstance().payState);
        assertEquals(Arrays.asList("true,true,false,false"), got);
        assertEquals(1, count("activate.php"));
        RecordedRequest activation = null;
        // Keeps the last activate.php request seen.
        for (RecordedRequest r : requests) {
            activation = r.getPath().endsWith("activate.php") ? r : activation;
        }
        Map<String, String> sent = LocalServer.params(activation);
        // Activation sends the Firebase token as dtoken, along with the AppsFlyer id.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("dtoken"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), sent.get("appsflyer_id"));
        assertEquals("1", pref("tokenf", "0"));
        // With cnpaymentflag 1 in the answer, more pay is open and the float ball is attached.
        assertTrue(sdk.isOpenMorePay(activity));
        assertNotNull(FloatLayout.getInstance(activity).getParent());
    }

    @Test
    public void queriesAnswerFromSavedConfigAndTrackEvents() {
        answers.put("config.php", "{\"Status\":\"1\",\"Code\":\"0\",\"Ip\":\"10.1.2.3\",\"IpGeo\":\"US\",\"ContinentId\":\"2\"}");
        start(new Intent());
        // localCurrency sends the config request whose answer the getters below read back from
        // saved values.
        EyouApi.getInstance().localCurrency(activity);
        local.settle();

        assertEquals("10.1.2.3", sdk.getIp(activity));
        assertEquals("US", sdk.IpGeo(activity));
        assertEquals("2", sdk.ContinentId(activity));
        assertFalse(sdk.isTWDCurrency(activity));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sdk.getFcmToken());
        sdk.goGooglePlay(activity, "com.fable.more");
        assertEquals("market://details?id=com.fable.more", shadowOf(activity).getNextStartedActivity().getDataString());
        sdk.track(activity, "s1", "r1", "u1", "12", "level_up");
        FirebaseAnalytics.Event event = last(FirebaseAnalytics.getInstance(activity).getLoggedEvents());
        assertEquals("level_up", event.name);
        // The level goes into the Firebase "level" parameter, and the user id into AppsFlyer's
        // sdkuid.
        assertEquals("12", event.params.getString("level"));
        AppsFlyerLib.Event af = last(AppsFlyerLib.getInstance().getTrackedEvents());
        assertEquals("level_up", af.name);
        assertEquals("u1", af.values.get("sdkuid"));
    }

    @Test
    public void logoutSavesFlagAndSignsOutOfFacebookAndTheFloatBall() {
        start(new Intent());
        sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", null);
        local.settle();
        FloatLayout ball = FloatLayout.getInstance(activity);
        // The token is valid for another 60 s, so it counts as current until logout clears it.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb1", new Date(System.currentTimeMillis() + 60000)));
        SharedPreferencesUtils.setParam(activity, "flag2", true);

        // Passing false turns auto-login off: flag2 is saved false, the token is cleared and the
        // ball is detached.
        sdk.setAutoLoginStauts(activity, false);
        assertEquals(false, pref("flag2", true));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(ball.getParent());
    }

    @Test
    public void requestPermissionGrantsOrShowsRationaleThenDeniedDialog() {
        start(new Intent());
        OnPermissionListener listener = new OnPermissionListener() {
            public void onSuccess() { got.add("success"); }
            public void onFail() { got.add("fail"); }
        };
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Already granted, so success comes at once with no dialog.
        sdk.requestPermission(new String[] {Manifest.permission.CAMERA}, listener);
        assertEquals(Arrays.asList("success"), got);

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        sdk.requestPermission(audio, listener);
        // The first denial shows the rationale, and its button asks again. The second denial shows
        // the denied dialog, whose settings button opens app details for a result. Coming back
        // with RESULT_CANCELED reports fail.
        deny(audio);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_message_permission_rationale), shadowOf(rationale).getMessage());
        click(rationale);
        deny(audio);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(rationale, denied);
        assertEquals(activity.getString(R.string.permission_setting), denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(denied);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("success", "fail"), got);
    }

    private void deny(String[] permissions) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("eyou_permission");
        // 7001 is the request code the permission fragment answers to.
        fragment.onRequestPermissionsResult(7001, permissions, new int[] {PackageManager.PERMISSION_DENIED});
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityResultsReachGoogleAndFacebookAndDestroyReleases() {
        start(new Intent());
        GoogleSignIn.setDeviceAccount("player@example.com");
        GoogleServiceManager.getInstance().login(activity, new OnGooglePLoginLinistener() {
            public void onSuccess(String id, String email) { got.add("google " + email); }
            public void onError(String error) { got.add(error); }
        });
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in intent is returned as its own result data.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);

        LoginManager.setDeviceAccount("fb1", "Ann Lee", "ann@example.com");
        FacebookManager.getInstance().facebookLogin(activity, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) { got.add("facebook " + FacebookManager.getInstance().getCurrentAccessToken().getUserId()); }
            public void onCancel() { got.add("cancel"); }
            public void onError(FacebookException error) { got.add("error"); }
        });
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
        assertEquals(Arrays.asList("google player@example.com", "facebook fb1"), got);

        sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", null);
        local.settle();
        FloatLayout ball = FloatLayout.getInstance(activity);
        // Destroy resets payState to 0 and detaches the ball; sdk is then nulled so tearDown does
        // not destroy it again.
        sdk.onPause();
        sdk.onResume();
        sdk.onDestroy();
        sdk = null;
        assertEquals(0, GooglePayManager.getInstance().payState);
        assertNull(ball.getParent());
        // The device accounts and the token are static, so they are cleared for later tests.
        LoginManager.setDeviceAccount(null, null, null);
        GoogleSignIn.setDeviceAccount(null);
        AccessToken.setCurrentAccessToken(null);
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }
}
