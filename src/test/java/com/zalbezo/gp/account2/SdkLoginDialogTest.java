/*
 * Drives the SDK login dialog through Robolectric, with every HTTP call answered by a local server
 * whose reply for a path comes from the replies map. setUp starts the server before initializing
 * the SDK. Each test then opens the dialog with open() and acts through tap() and type(). It
 * checks the fields recorded by sent(), the listener's results list, saved preferences, toasts and
 * which dialogs are still showing. Calling server.settle() after each action waits for in-flight
 * calls and runs their main-looper callbacks, so every assertion sees the finished outcome.
 */
package com.zalbezo.gp.account2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.renrilix.eyou.EyouBaseActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouTool;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The login dialog as a game opens it with EyouSDK.login; the server is answered here. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginDialogTest {
	/**
	 * Success reply; %s becomes the uid the login or register should report, e.g.
	 * String.format(OK, "u1") yields Uid "u1".
	 */
	private static final String OK = "{\"Status\":\"1\",\"Code\":\"100\",\"Uid\":\"%s\"}";
	/**
	 * Maps a path fragment to a reply body. It is concurrent because the dispatcher reads it on
	 * the server thread while tests change it. Matching is by substring and the first hit wins in
	 * an unfixed order, so no key may contain another.
	 */
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	/**
	 * Holds every request the server received, in arrival order. It is synchronized because the
	 * server thread appends while the test reads.
	 */
	private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Listener callbacks recorded as "ok:<uid>" or "fail:<error>", compared as whole lists.
	 */
	private final List<String> results = new ArrayList<>();
	private LocalServer server;
	private Activity activity;
	private ApiManager api;

	@Before
	public void setUp() {
		server = new LocalServer().answer(r -> {
			requests.add(r);
			for (Map.Entry<String, String> e : replies.entrySet()) {
				if (r.getPath().contains(e.getKey())) {
					return e.getValue().isEmpty() ? null : e.getValue(); // "" answers 500
				}
			}
			// Unmatched paths get "{}" with status 200, so calls a test does not care about still
			// complete.
			return "{}";
		});
		// The server exists before sdkInitialize because LocalServer's constructor installs its
		// client into the SDK's HTTP layer.
		activity = Robolectric.buildActivity(EyouBaseActivity.class).setup().get();
		EyouSDK.sdkInitialize(activity);
		// Lets the start-up requests finish before any test acts.
		server.settle();
		api = ApiManager.getInstance(activity);
	}

	@After
	public void tearDown() {
		server.shutdown();
		// Clears the static sign-in state a test may have set, so the next test starts signed out.
		AccessToken.setCurrentAccessToken(null);
		LoginManager.setDeviceAccount(null, null, null);
		GoogleSignIn.setDeviceAccount(null);
	}

	/**
	 * Uses the public login entry and returns the static SdkLoginDialog.dialog after settling, so
	 * any login the dialog starts on opening has already completed.
	 */
	private Dialog open() {
		EyouSDK.getInstance().login(activity, new OnLoginListener() {
			@Override
			public void onLoginSuccessful(String uid) {
				results.add("ok:" + uid);
			}

			@Override
			public void onLoginFailed(String error) {
				results.add("fail:" + error);
			}
		});
		server.settle();
		return SdkLoginDialog.dialog;
	}

	/**
	 * Resources are looked up by type and name through MResource, the same lookup the assertions
	 * compare against.
	 */
	private int id(String type, String name) {
		return MResource.getIdByName(activity, type, name);
	}

	private View view(Dialog dialog, String name) {
		return dialog.findViewById(id("id", name));
	}

	/** A player's taps are seconds apart: the double-tap guard forgets the last one. */
	private void tap(Dialog dialog, String name) {
		ButtonUtil.isFastDoubleClick(0);
		view(dialog, name).performClick();
		// Settling after the click means the request and its callbacks are done when tap returns.
		server.settle();
	}

	private void type(Dialog dialog, String name, String text) {
		((EditText) view(dialog, name)).setText(text);
	}

	/** The fields of the last request to the path, or null. */
	/** The device report is posted from its own thread. */
	private void awaitDeviceReport() throws InterruptedException {
		// Polls up to 50 times at 100 ms, about five seconds, and stops as soon as a device-info
		// request appears. On a timeout it returns quietly, and the next assertion fails instead.
		for (int i = 0; i < 50 && sent(api.deviceInfoPath) == null; i++) {
			Thread.sleep(100);
		}
	}

	private Map<String, String> sent(String path) {
		Map<String, String> found = null;
		// Iterates over a copy because the server thread may still append. Later matches overwrite
		// earlier ones, so after two logins the second login's fields are returned.
		for (RecordedRequest r : new ArrayList<>(requests)) {
			if (r.getPath().contains(path)) {
				found = LocalServer.params(r);
			}
		}
		return found;
	}

	private Object pref(String key) {
		// An empty default means a missing key compares equal to "".
		return SharedPreferencesUtils.getParam(activity, key, "");
	}

	private void assertToast(String name) {
		// Only the latest toast is compared, so an earlier toast from the same action is not
		// checked.
		assertEquals(activity.getString(id("string", name)), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountLoginSavesTheLoginReportsTheDeviceAndCallsBack() throws Exception {
		// The first tap has empty fields, so it must only toast and send nothing; the filled form
		// below then logs in.
		replies.put(api.loginPath, String.format(OK, "u1"));
		Dialog login = open();
		tap(login, "btn_login");
		assertToast("username_pwd_not_null");
		assertNull(sent(api.loginPath));

		type(login, "edt_username", "player1");
		type(login, "edt_psw", "secret1");
		tap(login, "btn_login");
		assertEquals("player1", sent(api.loginPath).get("Username"));
		assertEquals(List.of("ok:u1"), results);
		assertEquals("u1", pref("sdkuid"));
		assertEquals("Zalbezo", pref("loginType"));
		assertEquals(true, SharedPreferencesUtils.getParam(activity, "flag1", false));
		assertFalse(login.isShowing());
		awaitDeviceReport();
		assertEquals("player1", sent(api.deviceInfoPath).get("username"));
	}

	@Test
	public void aFailedDeviceReportIsSentAgainOnTheNextLogin() throws Exception {
		replies.put(api.loginPath, String.format(OK, "u1"));
		// An empty body makes the dispatcher answer 500, so the first device report fails.
		replies.put(api.deviceInfoPath, "");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Dialog login = open();
		type(login, "edt_username", "player1");
		type(login, "edt_psw", "secret1");
		tap(login, "btn_login");
		awaitDeviceReport();
		server.settle();
		// Clearing here leaves only the second login's requests for sent() to find.
		requests.clear();
		replies.put(api.deviceInfoPath, "{}");
		// The new dialog is tapped without typing; the resent report must still carry player1.
		tap(open(), "btn_login");
		awaitDeviceReport();
		assertEquals(List.of("ok:u1", "ok:u1"), results);
		assertEquals("player1", sent(api.deviceInfoPath).get("username"));
	}

	@Test
	public void checkButtonsSwitchAndASavedAutoLoginLogsInAtOnce() {
		Dialog login = open();
		View remember = view(login, "btn_select1");
		View auto = view(login, "btn_select2");
		// getCreatedFromResId tells which drawable a background came from; remember starts checked
		// and auto-login unchecked.
		assertEquals(id("drawable", "check_click"), shadowOf(remember.getBackground()).getCreatedFromResId());
		assertEquals(id("drawable", "check_normal"), shadowOf(auto.getBackground()).getCreatedFromResId());
		// Turning auto-login on saves flag3. Turning remember off afterwards also unchecks
		// auto-login, and neither tap sends a login request.
		tap(login, "btn_select2");
		assertEquals(id("drawable", "check_click"), shadowOf(auto.getBackground()).getCreatedFromResId());
		assertEquals(true, SharedPreferencesUtils.getParam(activity, "flag3", false));
		tap(login, "btn_select1");
		assertEquals(id("drawable", "check_normal"), shadowOf(remember.getBackground()).getCreatedFromResId());
		assertEquals(id("drawable", "check_normal"), shadowOf(auto.getBackground()).getCreatedFromResId());
		assertTrue(requests.stream().noneMatch(r -> r.getPath().contains(api.loginPath)));

		// With flag2 true and a saved username and AES-encrypted password, opening alone fills the
		// decrypted password and logs in; open()'s settle lets that login finish.
		SharedPreferencesUtils.setParam(activity, "flag2", true);
		SharedPreferencesUtils.setParam(activity, "username", "saved1");
		SharedPreferencesUtils.setParam(activity, "password", EyouTool.getInstance().Aes("pw1234"));
		replies.put(api.loginPath, String.format(OK, "u2"));
		Dialog next = open();
		assertEquals("pw1234", ((EditText) view(next, "edt_psw")).getText().toString());
		assertEquals("saved1", sent(api.loginPath).get("Username"));
		assertEquals(List.of("ok:u2"), results);
	}

	@Test
	public void registerLogsTheNewAccountInAndBackReturnsToLogin() {
		replies.put(api.registerPath, String.format(OK, "u3"));
		Dialog login = open();
		// The first round opens registration and goes back without sending, showing that back
		// restores the login dialog.
		tap(login, "btn_toregist");
		tap(ShadowDialog.getLatestDialog(), "btn_back");
		assertTrue(login.isShowing());

		tap(login, "btn_toregist");
		Dialog register = ShadowDialog.getLatestDialog();
		assertFalse(login.isShowing());
		type(register, "edt_username", "newuser1");
		type(register, "edt_psw", "newpass1");
		type(register, "edt_email", "new@example.com");
		tap(register, "btn_regist");
		// A successful registration logs in directly: both dialogs close and the listener gets the
		// register uid.
		Map<String, String> fields = sent(api.registerPath);
		assertEquals("newuser1", fields.get("Username"));
		assertEquals("new@example.com", fields.get("Email"));
		assertFalse(register.isShowing());
		assertFalse(login.isShowing());
		assertEquals(List.of("ok:u3"), results);
		assertEquals("u3", pref("sdkuid"));
		assertEquals("Zalbezo", pref("loginType"));
	}

	@Test
	public void forgotPasswordShowsFailureAndSuccessAndBackReturnsToLogin() {
		// A Status 0 reply must show a CustomDialog whose positive button closes only itself,
		// leaving the forgot dialog open for another try.
		replies.put(api.findPasswordPath, "{\"Status\":\"0\",\"Code\":\"102\",\"info\":\"no such user\"}");
		Dialog login = open();
		tap(login, "forget_password");
		Dialog forget = ShadowDialog.getLatestDialog();
		type(forget, "edt_username", "player1");
		type(forget, "edt_email", "p1@example.com");
		tap(forget, "btn_submit");
		assertEquals("p1@example.com", sent(api.findPasswordPath).get("email"));
		Dialog failed = ShadowDialog.getLatestDialog();
		assertTrue(failed instanceof CustomDialog);
		tap(failed, "positiveButton");
		assertFalse(failed.isShowing());
		assertTrue(forget.isShowing());

		// On Status 1 a PasswordSentDialog appears, the forgot dialog closes and login shows
		// again.
		replies.put(api.findPasswordPath, "{\"Status\":\"1\",\"Code\":\"100\",\"info\":\"sent\"}");
		tap(forget, "btn_submit");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordSentDialog);
		assertFalse(forget.isShowing());
		assertTrue(login.isShowing());

		tap(login, "forget_password");
		forget = ShadowDialog.getLatestDialog();
		tap(forget, "btn_back");
		assertFalse(forget.isShowing());
		assertTrue(login.isShowing());
	}

	@Test
	public void guestRegistersTheDeviceOnceThenLogsInAndCanBeHidden() throws Exception {
		// Even with registration answered code 401, the guest flow is expected to log in with the
		// username it tried to register.
		replies.put(api.registerPath, "{\"Status\":\"0\",\"Code\":\"401\"}");
		replies.put(api.loginPath, String.format(OK, "u5"));
		GoogleServiceManager.getInstance().init(activity); // start-up saves the advertising id
		// Polls about five seconds for advertId in preferences before the guest tap.
		for (int i = 0; i < 50 && "".equals(pref("advertId")); i++) {
			Thread.sleep(100);
		}
		tap(open(), "btn_touristlogin");
		Map<String, String> registered = sent(api.registerPath);
		// The guest password is fixed and saved AES-encrypted as tourpassword. The oneTour
		// preference becomes false, so the second guest tap below skips registration.
		assertEquals("eyou123456", registered.get("Password"));
		assertEquals(registered.get("Username"), sent(api.loginPath).get("Username"));
		assertEquals(List.of("ok:u5"), results);
		assertEquals(false, SharedPreferencesUtils.getParam(activity, "oneTour", true));
		assertEquals(EyouTool.getInstance().Aes("eyou123456"), pref("tourpassword"));

		requests.clear();
		tap(open(), "btn_touristlogin");
		assertNull(sent(api.registerPath));
		assertEquals(registered.get("Username"), sent(api.loginPath).get("Username"));
		assertEquals(List.of("ok:u5", "ok:u5"), results);

		// isLoginBtn "0" hides the guest button on the next opening.
		SharedPreferencesUtils.setParam(activity, "isLoginBtn", "0");
		assertEquals(View.GONE, view(open(), "btn_touristlogin").getVisibility());
	}

	@Test
	public void facebookSignsInFirstUploadsTheProfileOnceAndAFailureLogsOut() {
		replies.put("ids_for_business", "{\"data\":[{\"id\":\"f1\",\"app\":{\"id\":\"a1\"}}]}");
		replies.put(api.facebookLoginPath, "{\"Status\":\"2\",\"Uid\":\"u6\",\"Is_new\":\"0\"}");
		LoginManager.setDeviceAccount("fb6", "Fab Player", "fab@example.com");
		Dialog login = open();
		// The first tap starts a sign-in activity. Feeding its own intent back with RESULT_OK
		// completes sign-in, and settle runs the profile upload, the id lookup and the SDK login.
		tap(login, "img_facebook");
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
		server.settle();
		assertEquals("fab@example.com", sent(api.clientInfoPath).get("email"));
		// fb_id_0 carries the first id from the lookup's data array.
		assertEquals("f1", sent(api.facebookLoginPath).get("fb_id_0"));
		assertEquals(List.of("ok:u6"), results);
		assertEquals("facebook", pref("loginType"));
		assertFalse(login.isShowing());

		requests.clear();
		// With an access token now current, this tap starts no sign-in activity, sends the token
		// to the lookup and uploads no profile.
		tap(open(), "img_facebook");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(AccessToken.getCurrentAccessToken().getToken(), sent("ids_for_business").get("access_token"));
		assertNull(sent(api.clientInfoPath));
		assertEquals(List.of("ok:u6", "ok:u6"), results);

		// Code 252 shows purchase_error2 and clears the token, and no listener result is added, so
		// results stays at two.
		replies.put(api.facebookLoginPath, "{\"Status\":\"0\",\"Code\":\"252\"}");
		tap(open(), "img_facebook");
		assertToast("purchase_error2");
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals(2, results.size());
	}

	@Test
	public void aFacebookLookupWithoutAppIdsOrWithoutNetworkLogsOutAndStopsTheWheel() {
		replies.put("ids_for_business", "{}");
		Dialog login = open();
		for (int i = 0; i < 2; i++) { // a reply without the data array, then no server at all
			// A fresh token is set on each pass because each failure clears it.
			AccessToken.setCurrentAccessToken(new AccessToken("t", "fb1", new Date(System.currentTimeMillis() + 60000)));
			tap(login, "img_facebook");
			assertNull(AccessToken.getCurrentAccessToken());
			assertEquals(View.GONE, view(login, "progress_wheel").getVisibility());
			// The first pass's shutdown makes the second pass fail on the network; tearDown's
			// later shutdown is harmless because LocalServer.shutdown ignores errors.
			server.shutdown();
		}
		assertTrue(login.isShowing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void googleSignInThenLogsInWithTheGoogleAccount() {
		// googleloginflag "1" makes the Google button visible, as asserted below.
		SharedPreferencesUtils.setParam(activity, "googleloginflag", "1");
		GoogleSignIn.setDeviceAccount("gamer@example.com");
		replies.put(api.googleLoginPath, "{\"Status\":\"1\",\"Sdkuid\":\"u7\",\"isnew\":\"0\"}");
		Dialog login = open();
		assertEquals(View.VISIBLE, view(login, "img_google").getVisibility());
		tap(login, "img_google");
		// The same sign-in round trip as for Facebook; the result leads to a login whose usermail
		// field is the device account.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
		server.settle();
		assertEquals("gamer@example.com", sent(api.googleLoginPath).get("usermail"));
		assertEquals(List.of("ok:u7"), results);
		assertEquals("google", pref("loginType"));
		assertFalse(login.isShowing());
	}

	@Test
	public void backKeyAsksToExitCancelStaysAndConfirmEndsTheGame() {
		Dialog login = open();
		// back() sends the key events and idles the main looper so the exit alert is shown before
		// it is fetched.
		back(login);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(exit.isShowing());
		assertTrue(login.isShowing());
		assertFalse(activity.isFinishing());

		back(login);
		// Confirming finishes the activity and kills the process, which ShadowProcess records
		// instead of ending the test run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(login.isShowing());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static void back(Dialog dialog) {
		// Both events are sent because a dialog acts on back at key-up, after a tracked key-down.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachLoginAndRegisterErrorCodeShowsItsMessage() {
		Dialog login = open();
		// Each pair is a server error code and the name of the string resource expected as its
		// toast; 999 is expected to show network_error.
		String[][] login2 = { { "101", "username_verification_failure" }, { "103", "password_verification_failure" },
				{ "201", "the_user_name_is_not_registered" }, { "202", "password_is_error" }, { "251", "purchase_error1" },
				{ "252", "purchase_error2" }, { "999", "network_error" } };
		type(login, "edt_username", "player1");
		type(login, "edt_psw", "secret1");
		for (String[] c : login2) {
			replies.put(api.loginPath, "{\"Status\":\"0\",\"Code\":\"" + c[0] + "\"}");
			tap(login, "btn_login");
			assertToast(c[1]);
			// Each failed login also reports "fail:<code>" to the listener while the dialog stays
			// open.
			assertEquals("fail:" + c[0], results.get(results.size() - 1));
		}
		assertTrue(login.isShowing());

		tap(login, "btn_toregist");
		Dialog register = ShadowDialog.getLatestDialog();
		String[][] register2 = { { "101", "username_verification_failure" }, { "102", "program_error" },
				{ "103", "password_verification_failure" }, { "105", "email_verification_failure" },
				{ "401", "username_already_exists" }, { "251", "purchase_error1" }, { "252", "purchase_error2" },
				{ "999", "network_error" } };
		for (String[] c : register2) {
			replies.put(api.registerPath, "{\"Status\":\"0\",\"Code\":\"" + c[0] + "\"}");
			tap(register, "btn_regist");
			assertToast(c[1]);
		}
		assertTrue(register.isShowing());
		// Register failures add no listener results, so the total equals the number of login
		// cases.
		assertEquals(login2.length, results.size());
	}
}
