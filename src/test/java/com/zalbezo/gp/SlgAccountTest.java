/*
 * Plays the game's side of SLG login, the binds and the account screens through EyouSDK, with the
 * test itself as the login and bind listener. Each test puts path-keyed answers into SdkCase,
 * calls the SDK, and completes Google sign-in with googleChooses where needed. It then checks the
 * fields posted, the preferences saved, and the callback lines collected in got. Toasts, dialogs
 * and button states are read directly from the latest dialog.
 */
package com.zalbezo.gp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.zalbezo.api.EyouTool;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnSLGLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SLG login, binds and account screens through EyouSDK, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SlgAccountTest extends SdkCase implements OnSLGLoginListener, OnBindListener {
    /**
     * Success body with user u1, sign sig and facebook_is_bound 1; a login saves that flag to
     * preferences.
     */
    private static final String OK = "{\"status\":\"1\",\"data\":{\"user_id\":\"u1\",\"cp_sign\":\"sig\",\"facebook_is_bound\":\"1\"}}";

    private void googleChooses() {
        // Answers the Google sign-in that was started for result by returning its own intent with
        // RESULT_OK.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
    }

    private static void type(Dialog dialog, String name, String password) {
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_mima)).setText(password);
    }

    private void changeAccountAs(String name, String password) {
        sdk.changeAccountLogin(activity, this);
        type(ShadowDialog.getLatestDialog(), name, password);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_login).performClick();
    }

    /**
     * Each callback adds one line to got, so tests check both the order and the number of
     * outcomes.
     */
    @Override public void onLoginSuccessful(String userId, String cpSign) { got.add("login " + userId + " " + cpSign); }
    @Override public void onLoginFailed(String error) { got.add("failed " + error); }
    @Override public void onSuccess(String status) { got.add("bound " + status); }
    @Override public void onFaile(String error) { got.add("unbound " + error); }

    @Test
    public void slgLoginAndReloginByDevice() {
        answers.put("sign_in_device", OK);
        sdk.SLGlogin(activity, this);
        // A first login sends action 0, and a relogin sends action 1.
        assertEquals("0", posted("sign_in_device").get("action"));
        assertEquals("[login u1 sig]", got.toString());
        // Device login saves loginType AndroidId and the bound flag from the answer.
        assertEquals("1 AndroidId", pref("facebook_is_bound") + " " + pref("loginType"));
        sdk.SLGRelogin(activity, this);
        assertEquals("1", posted("sign_in_device").get("action"));
    }

    @Test
    public void savedLoginTypePicksTheWay() {
        // One key matches every sign_in_ path, so the saved loginType alone decides which path is
        // called.
        answers.put("sign_in_", OK);
        set("loginType", "Zalbezo");
        set("username", "ann");
        sdk.SLGlogin(activity, this);
        assertEquals("ann", posted("sign_in_game_account").get("user_name"));
        set("loginType", "facebook");
        facebookToken();
        sdk.SLGlogin(activity, this);
        // The Facebook route sends the current access token.
        assertEquals("fbtok", posted("sign_in_facebook").get("fb_user_token"));
        set("loginType", "google");
        sdk.SLGlogin(activity, this);
        // The Google route posts only after the sign-in result has come back.
        googleChooses();
        assertFalse(posted("sign_in_google").get("google_user_id").isEmpty());
        assertEquals(3, got.size());
    }

    @Test
    public void refusedLoginFailsAndNetworkErrorOffersRetry() {
        answers.put("sign_in_device", "{\"status\":\"0\",\"message\":\"banned\"}");
        sdk.SLGlogin(activity, this);
        posted("sign_in_device");
        // A status 0 answer reports its message as the failure.
        assertEquals("[failed banned]", got.toString());
        answers.put("sign_in_device", "Service Unavailable");
        sdk.SLGlogin(activity, this);
        posted("sign_in_device");
        // A body that is not JSON fails with the JSONException text.
        assertTrue(got.get(1).startsWith("failed org.json.JSONException"));
        // A null answer makes the server return error 500, which brings up a retry alert. Its
        // positive button sends the device login again with action 0.
        answers.put("sign_in_device", null);
        sdk.SLGlogin(activity, this);
        posted("sign_in_device");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0", posted("sign_in_device").get("action"));
    }

    @Test
    public void bindsSetTheFlagOrShowTheFailure() {
        // One key answers every bind path.
        answers.put("bind_", "{\"status\":\"1\"}");
        facebookToken();
        sdk.bindfacebook(activity, "u1", this);
        assertEquals("fbtok", posted("bind_facebook_account").get("fb_user_token"));
        sdk.bindgoogle(activity, "u1", this);
        googleChooses();
        posted("bind_google_account");
        // Successful Facebook and Google binds set both flags to 1.
        assertEquals("1 1", pref("facebook_is_bound") + " " + pref("google_is_bound"));
        answers.put("bind_", "{\"status\":\"0\",\"message\":\"taken\"}");
        sdk.bindeyou(activity, "u1", this);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, "ann", "pw");
        form.findViewById(R.id.btn_eyou_bind).performClick();
        assertEquals("ann", posted("bind_game_account").get("user_name"));
        // A refused game-account bind shows the server message and calls onFaile.
        assertEquals("taken", ShadowToast.getTextOfLatestToast());
        assertEquals("[bound 1, bound 1, unbound taken]", got.toString());
    }

    @Test
    public void bindStatusAndUserAccountShowTheFlagsAndOfferTheOtherBinds() {
        set("facebook_is_bound", "1");
        // Only the Facebook flag is saved, so the status reports true, false, false.
        sdk.getBindStatus(activity, (facebook, google, eyou) -> got.add(facebook + " " + google + " " + eyou));
        assertEquals("[true false false]", got.toString());
        answers.put("bind_", "{\"status\":\"1\",\"message\":\"mail sent\"}");
        sdk.showUserAccount(activity, "s1", "r1", "u1");
        Dialog screen = ShadowDialog.getLatestDialog();
        Button facebook = (Button) screen.findViewById(R.id.btn_account_facebook);
        Button eyou = (Button) screen.findViewById(R.id.btn_account_eyou);
        // The bound Facebook button reads bound and is disabled, while the game-account button
        // still offers the bind.
        assertEquals("Facebook: bound " + false, facebook.getText() + " " + facebook.isEnabled());
        assertEquals("Bind Game account " + true, eyou.getText() + " " + eyou.isEnabled());
        ((EditText) screen.findViewById(R.id.et_account_email)).setText("a@example.com");
        screen.findViewById(R.id.btn_account_email).performClick();
        // The email bind posts the typed address and toasts the returned message.
        assertEquals("a@example.com", posted("bind_email").get("email"));
        assertEquals("mail sent", ShadowToast.getTextOfLatestToast());
        eyou.performClick();
        // The game-account form is submitted empty. The request still carries user_id u1, and the
        // button text changes to bound.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_eyou_bind).performClick();
        assertEquals("u1", posted("bind_game_account").get("user_id"));
        assertEquals("Game account: bound", eyou.getText().toString());
    }

    @Test
    public void changeAccountLogsInWithGameAccountOrGoogle() {
        // The typed password is expected in the request Aes-encrypted.
        String pw2 = EyouTool.getInstance().Aes("pw2");
        answers.put("sign_in_game_account", "{\"status\":\"0\",\"message\":\"wrong\"}");
        changeAccountAs("bob", "pw2");
        assertEquals(pw2, posted("sign_in_game_account").get("password"));
        // A failed change reports the message and leaves username empty.
        assertEquals("[failed wrong] ", got + " " + pref("username"));
        answers.put("sign_in_game_account", OK);
        changeAccountAs("bob", "pw2");
        posted("sign_in_game_account");
        assertEquals("[failed wrong, login u1 sig]", got.toString());
        // A successful change saves loginType Zalbezo, the name and the encrypted password.
        assertEquals("Zalbezo bob " + pw2, pref("loginType") + " " + pref("username") + " " + pref("password"));
        answers.put("sign_in_google", OK);
        sdk.changeAccountLogin(activity, this);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_google).performClick();
        googleChooses();
        posted("sign_in_google");
        // Choosing Google saves loginType google, and got now holds three entries.
        assertEquals("google 3", pref("loginType") + " " + got.size());
    }
}
