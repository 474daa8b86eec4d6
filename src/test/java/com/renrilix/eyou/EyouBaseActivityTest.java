/*
 * Tests the bridge activity methods that the Unity game calls, reading the replies from the
 * recorded UnityPlayer messages as {object, method, message} triples. Shadowed system services
 * stand in for the network, clipboard and dialogs. A small content provider plays the gallery for
 * image picks, and the speech test drives the recognizer's results and errors by hand. Messages on
 * OnMessage carry a kind before ';': 0 for device info, 1 for the network state and 2 for a retry.
 */
package com.renrilix.eyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.net.*;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.iflytek.cloud.*;
import com.lanbevex.jyjh.PullService;
import com.unity3d.player.UnityPlayer;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.testing.LocalServer;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The Unity game's calls on the bridge activity, and what reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public class EyouBaseActivityTest {
	private ActivityController<EyouBaseActivity> controller;
	private EyouBaseActivity activity;

	@Before
	public void setUp() {
		// The recorded messages are static, so they are cleared for each test, as is PullService's
		// static instance.
		UnityPlayer.clearMessages();
		PullService.instance = null;
		controller = Robolectric.buildActivity(EyouBaseActivity.class).setup();
		activity = controller.get();
	}

	/** The last message sent to Unity: {object, method, message}. */
	private static String[] last() {
		List<String[]> m = UnityPlayer.getMessages();
		// Needs at least one message, since on an empty list get(-1) throws.
		return m.get(m.size() - 1);
	}

	/** Sets the active network; a negative type means none. */
	private void net(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Background data is on and the NetworkInfo is connected with the given type and subtype,
		// e.g. TYPE_MOBILE with NETWORK_TYPE_LTE.
		shadowOf(cm).setBackgroundDataSetting(true);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs what the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initReportsNetworkAndDeviceAndStartsPushService() {
		net(ConnectivityManager.TYPE_WIFI, 0);
		activity.Init();
		List<String[]> m = UnityPlayer.getMessages();
		// The first Init messages are the network state, then the device info with model and
		// release first and "~0" last.
		assertArrayEquals(new String[] { "SDKInterface", "OnMessage", "1;wifi" }, m.get(0));
		String info = m.get(1)[2];
		assertTrue(info, info.startsWith("0;" + Build.MODEL + "~" + Build.VERSION.RELEASE + "~"));
		assertTrue(info, info.endsWith("~0"));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(PullService.class.getName(), service.getComponent().getClassName());
		// The push service gets the activity's class name, which it uses as the screen a
		// notification opens.
		assertEquals(EyouBaseActivity.class.getName(), service.getStringExtra("mainActivityName"));

		// Init is called a second time; after it, a mobile LTE change is reported once as "1;4g".
		activity.Init();
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1;4g", last()[2]);

		// destroyed after two Inits, the activity no longer hears network changes
		int sent = UnityPlayer.getMessages().size();
		controller.pause().stop().destroy();
		net(ConnectivityManager.TYPE_WIFI, 0);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, UnityPlayer.getMessages().size());
	}

	@Test
	public void roleCallsSetTheRoleFields() {
		// Fields are space separated: in "7 Hero 4 2 East 90 2 Elm 1700000000", the second token
		// is the role name, the eighth the party name and the ninth the creation time.
		activity.CreateRole("7 Hero 3 2 East 100 1 Oak 1700000000");
		assertEquals("Hero", activity.roleName);
		activity.UpdatePlayerInfo("7 Hero 4 2 East 90 2 Elm 1700000000");
		assertEquals("Elm 1700000000", activity.partyName + " " + activity.roleCTime);
		// The level arrives as an int and is stored as its string.
		activity.UpdateLevel(9);
		assertEquals("9", activity.roleLevel);
	}

	@Test
	public void netStateNamesTheNetwork() {
		net(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("wifi", activity.GetNetState());
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals("3g", activity.GetNetState());
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4g", activity.GetNetState());
		net(-1, 0);
		// No active network gives the string "null", not a null value, and is also sent to Unity
		// as "1;null".
		assertEquals("null", activity.GetNetState());
		assertEquals("1;null", last()[2]);
	}

	@Test
	public void openAlbumSendsThePickedImagePath() {
		Robolectric.buildContentProvider(Gallery.class).create("media");
		activity.OpenAlbum();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		// The path comes from the provider's row for image 5 and is sent on OnOpenAlbum.
		assertArrayEquals(new String[] { "SDKInterface", "OnOpenAlbum", "/sdcard/DCIM/a.jpg" }, last());
		assertTrue(Gallery.last.isClosed());

		// a picked image the gallery no longer holds sends nothing
		int sent = UnityPlayer.getMessages().size();
		activity.OpenAlbum();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/6")));
		assertEquals(sent, UnityPlayer.getMessages().size());
		// The cursor is closed even when it held no row.
		assertTrue(Gallery.last.isClosed());
	}

	/** The device's gallery: image 5 is /sdcard/DCIM/a.jpg, and it holds no other. */
	public static class Gallery extends ContentProvider {
		/**
		 * The latest cursor handed out, kept so tests can check that it was closed.
		 */
		static Cursor last;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] columns, String w, String[] a, String o) {
			// The cursor takes the columns the caller asked for, and the row supplies one value,
			// so it fits a single-column query.
			MatrixCursor cursor = new MatrixCursor(columns);
			// Only id 5 gets a row; every other id yields an empty cursor.
			if (u.getLastPathSegment().equals("5"))
				cursor.addRow(new Object[] { "/sdcard/DCIM/a.jpg" });
			return last = cursor;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String w, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
	}

	@Test
	public void getPackageSendsObbNameAndDir() {
		// Adds an external storage dir so the obb directory can be resolved.
		ShadowEnvironment.addExternalDir("sdcard");
		activity.getPackage();
		// The message is the obb file name and the obb dir path, joined by '|'.
		assertArrayEquals(new String[] { "SDKInterface", "onPackage",
				"main.1.com.zalbezo.fablevalley.en.obb|" + activity.getObbDir().getAbsolutePath() }, last());
	}

	@Test
	public void popupRetriesAndExitShowsOneQuitDialogAtATime() {
		// The first word becomes the button text and the rest the message.
		activity.PopupDialog("Retry No network, try again");
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network, try again", shadowOf(popup).getMessage());
		// an application window of the game, which needs no overlay permission
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, popup.getWindow().getAttributes().type);
		assertEquals("Retry", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(popup, DialogInterface.BUTTON_POSITIVE);
		// The retry button sends kind 2 with an empty payload.
		assertArrayEquals(new String[] { "SDKInterface", "OnMessage", "2;" }, last());

		// the listener throws, so System.exit after it is not reached
		activity.exitListener = () -> { throw new IllegalStateException("exit"); };
		activity.Exit();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		// A second Exit while the quit dialog is showing makes no new dialog; after the negative
		// button closes it, the next Exit builds a fresh one.
		activity.Exit();
		assertSame(quit, ShadowAlertDialog.getLatestAlertDialog());
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		activity.Exit();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(quit, again);
		try {
			// The positive button calls exitListener, and its exception passes out of the click.
			click(again, DialogInterface.BUTTON_POSITIVE);
			fail("the exit listener was not called");
		} catch (IllegalStateException e) {
			assertEquals("exit", e.getMessage());
		}
	}

	@Test
	public void shieldPushClipboardAssetsAndMeta() {
		Robolectric.buildService(PullService.class).create();
		SharedPreferences data = activity.getSharedPreferences("data", 0);
		// ShieldPush("true") stores isPush as false, and "false" stores it as true.
		activity.ShieldPush("true");
		assertFalse(data.getBoolean("isPush", true));
		activity.ShieldPush("false");
		assertTrue(data.getBoolean("isPush", false));

		activity.setClipboard("gift-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// A missing asset gives an empty string, and a missing manifest meta key gives null.
		assertTrue(activity.getFromAssets("PushData.txt").startsWith("{\"msgs\":"));
		assertEquals("", activity.getFromAssets("missing.txt"));
		assertEquals("developer-default", EyouBaseActivity.getManifestMeta(activity, "JPUSH_CHANNEL"));
		assertNull(EyouBaseActivity.getManifestMeta(activity, "missing"));
	}

	@Test
	public void speechFromUnitysThreadAsksForTheMicrophoneThenSendsJoinedResultsOrTheError() throws Exception {
		// The SDK's start-up requests go to a local server that answers each with null.
		LocalServer server = new LocalServer().answer(request -> null);
		EyouSDK.sdkInitialize(activity);
		SpeechRecognizer iat = SpeechRecognizer.getRecognizer();

		// Runs on a thread other than main, as Unity calls it, and is joined before the main
		// looper is idled to run what it posted.
		Thread unity = new Thread(activity::onBeginSpeaking);
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The permission fragment's request code 7001 is answered with a microphone grant.
		activity.getFragmentManager().findFragmentByTag("eyou_permission").onRequestPermissionsResult(7001,
				new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("zh_cn", iat.getParameter(SpeechConstant.LANGUAGE));
		// each word's first candidate, the parts in "sn" order
		assertTrue(iat.deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"ni\"},{\"w\":\"li\"}]}]}", false));
		iat.deliverResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"hao\"}]}]}", true);
		// Only the first candidate of each word is kept, so "li" is dropped; the parts are joined
		// in sn order once the last flag is true.
		assertArrayEquals(new String[] { "SDKInterface", "SpeechRecognition", "nihao" }, last());

		activity.onBeginSpeaking();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onStopSpeaking();
		// Errors reach Unity as '&', then the description, then " (error code: N)".
		iat.deliverError(10118, "no speech");
		assertEquals("&no speech (error code: 10118)", last()[2]);
		server.shutdown();
	}
}
