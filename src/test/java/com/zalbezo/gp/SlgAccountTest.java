package com.zalbezo.gp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnSLGLoginListener;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SLG login, binds and account screens through EyouSDK, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SlgAccountTest implements OnSLGLoginListener, OnBindListener {
    private static final String OK = "{\"status\":\"1\",\"data\":{\"user_id\":\"u1\",\"cp_sign\":\"sig\","
            + "\"facebook_is_bound\":\"1\",\"google_is_bound\":\"0\",\"eyou_is_bound\":\"0\"}}";
    private final List<String> got = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private Activity activity;
    private LocalServer local;
    private EyouSDK sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        local = new LocalServer().answer(r -> {
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (r.getPath().contains(e.getKey())) {
                    return e.getValue();
                }
            }
            return "{}";
        });
        sdk = EyouSDK.sdkInitialize(activity);
        local.settle();
    }

    @After
    public void tearDown() {
        local.shutdown();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Form fields of the next request to the path, skipping the start-up requests. */
    private Map<String, String> posted(String path) {
        local.settle();
        for (RecordedRequest r = local.take(); r != null; r = local.take()) {
            if (r.getPath().contains(path)) {
                return LocalServer.params(r);
            }
        }
        fail("no request to " + path);
        return null;
    }

    private String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(activity, key, "");
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Override public void onLoginSuccessful(String userId, String cpSign) { got.add("login " + userId + " " + cpSign); }
    @Override public void onLoginFailed(String error) { got.add("failed " + error); }
    @Override public void onSuccess(String status) { got.add("bound " + status); }
    @Override public void onFaile(String error) { got.add("unbound " + error); }

    @Test
    public void slgLoginByDeviceSavesTheAccount() {
        answers.put("sign_in_device", OK);
        sdk.SLGlogin(activity, this);
        assertEquals("0", posted("sign_in_device").get("action"));
        assertEquals("[login u1 sig]", got.toString());
        assertEquals("1", pref("facebook_is_bound"));
        assertEquals("AndroidId", pref("loginType"));
    }

    @Test
    public void savedLoginTypePicksTheWay() {
        answers.put("sign_in_", OK);
        SharedPreferencesUtils.setParam(activity, "loginType", "Zalbezo");
        SharedPreferencesUtils.setParam(activity, "username", "ann");
        SharedPreferencesUtils.setParam(activity, "password", "pw");
        sdk.SLGlogin(activity, this);
        assertEquals("ann", posted("sign_in_game_account").get("user_name"));

        SharedPreferencesUtils.setParam(activity, "loginType", "facebook");
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok", "f1", new Date(System.currentTimeMillis() + 60000)));
        sdk.SLGlogin(activity, this);
        assertEquals("fbtok", posted("sign_in_facebook").get("fb_user_token"));

        SharedPreferencesUtils.setParam(activity, "loginType", "google");
        GoogleSignIn.setDeviceAccount("p@example.com");
        sdk.SLGlogin(activity, this);
        Intent chosen = shadowOf(activity).getNextStartedActivityForResult().intent;
        sdk.onActivityResult(9001, Activity.RESULT_OK, chosen);
        assertFalse(posted("sign_in_google").get("google_user_id").isEmpty());
        assertEquals("google", pref("loginType"));
        assertEquals(3, got.size());
    }

    @Test
    public void refusedLoginFailsAndNetworkErrorOffersRetry() {
        answers.put("sign_in_device", "{\"status\":\"0\",\"message\":\"banned\"}");
        sdk.SLGlogin(activity, this);
        posted("sign_in_device");
        assertEquals("[failed banned]", got.toString());

        answers.put("sign_in_device", null);
        sdk.SLGlogin(activity, this);
        posted("sign_in_device");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0", posted("sign_in_device").get("action"));
    }

    @Test
    public void slgReloginPostsActionOne() {
        answers.put("sign_in_device", OK);
        sdk.SLGRelogin(activity, this);
        assertEquals("1", posted("sign_in_device").get("action"));
        assertEquals("[login u1 sig]", got.toString());
    }

    @Test
    public void bindsSetTheFlagOrShowTheFailure() {
        answers.put("bind_", "{\"status\":\"1\"}");
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok", "f1", new Date(System.currentTimeMillis() + 60000)));
        sdk.bindfacebook(activity, "u1", this);
        Map<String, String> fb = posted("bind_facebook_account");
        assertEquals("u1", fb.get("user_id"));
        assertEquals("fbtok", fb.get("fb_user_token"));
        assertEquals("1", pref("facebook_is_bound"));

        GoogleSignIn.setDeviceAccount("p@example.com");
        sdk.bindgoogle(activity, "u1", this);
        sdk.onActivityResult(9001, Activity.RESULT_OK, shadowOf(activity).getNextStartedActivityForResult().intent);
        posted("bind_google_account");
        assertEquals("1", pref("google_is_bound"));

        answers.put("bind_", "{\"status\":\"0\",\"message\":\"taken\"}");
        sdk.bindeyou(activity, "u1", this);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.et_name, "ann");
        type(form, R.id.et_mima, "pw");
        form.findViewById(R.id.btn_eyou_bind).performClick();
        assertEquals("ann", posted("bind_game_account").get("user_name"));
        assertEquals("taken", ShadowToast.getTextOfLatestToast());
        assertEquals("[bound 1, bound 1, unbound taken]", got.toString());
    }

    @Test
    public void getBindStatusGivesTheSavedFlags() {
        SharedPreferencesUtils.setParam(activity, "facebook_is_bound", "1");
        SharedPreferencesUtils.setParam(activity, "google_is_bound", "0");
        SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
        sdk.getBindStatus(activity, (facebook, google, eyou) -> got.add(facebook + " " + google + " " + eyou));
        assertEquals("[true false true]", got.toString());
    }

    @Test
    public void userAccountShowsFlagsAndOffersTheOtherBinds() {
        SharedPreferencesUtils.setParam(activity, "facebook_is_bound", "1");
        SharedPreferencesUtils.setParam(activity, "google_is_bound", "0");
        SharedPreferencesUtils.setParam(activity, "email_is_bound", "0");
        answers.put("bind_email", "{\"status\":\"1\",\"message\":\"mail sent\"}");
        sdk.showUserAccount(activity, "s1", "r1", "u1");
        Dialog screen = ShadowDialog.getLatestDialog();
        Button facebook = (Button) screen.findViewById(R.id.btn_account_facebook);
        Button google = (Button) screen.findViewById(R.id.btn_account_google);
        assertEquals("Facebook: bound", facebook.getText().toString());
        assertFalse(facebook.isEnabled());
        assertEquals("Bind Google", google.getText().toString());
        assertTrue(google.isEnabled());

        type(screen, R.id.et_account_email, "a@example.com");
        screen.findViewById(R.id.btn_account_email).performClick();
        Map<String, String> email = posted("bind_email");
        assertEquals("a@example.com", email.get("email"));
        assertEquals("u1", email.get("user_id"));
        assertEquals("mail sent", ShadowToast.getTextOfLatestToast());

        answers.put("bind_game_account", "{\"status\":\"1\"}");
        screen.findViewById(R.id.btn_account_eyou).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_eyou_bind).performClick();
        posted("bind_game_account");
        assertEquals("Game account: bound", ((Button) screen.findViewById(R.id.btn_account_eyou)).getText().toString());
    }

    @Test
    public void changeAccountLogsInWithTheGameAccount() {
        answers.put("sign_in_game_account", OK);
        sdk.changeAccountLogin(activity, this);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_name, "bob");
        type(dialog, R.id.et_mima, "pw2");
        dialog.findViewById(R.id.btn_change_login).performClick();
        assertEquals("pw2", posted("sign_in_game_account").get("password"));
        assertEquals("[login u1 sig]", got.toString());
        assertEquals("Zalbezo", pref("loginType"));
        assertEquals("bob", pref("username"));
    }
}
