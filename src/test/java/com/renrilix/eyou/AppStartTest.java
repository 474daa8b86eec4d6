/*
 * Walks the start-up path in one test. The custom application starts and logs an organic AppsFlyer
 * conversion, and the permission launcher asks for microphone access among others. Once every
 * permission is granted, it opens the game activity. A restart then returns to the launcher and
 * kills the process.
 */
package com.renrilix.eyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.zalbezo.application.EGameApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The app starts: the application, the permission launcher, then the game activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsThroughPermissionActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof EGameApplication);
		// Idling runs the start-up work queued on the main looper, so its log lines exist.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream()
				.anyMatch(log -> log.msg.equals("conversion af_status = Organic")));

		PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
		// A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
		// permission counts as granted.
		launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[asked.requestedPermissions.length]);
		Intent game = shadowOf(launcher).getNextStartedActivity();
		assertEquals(EyouBaseActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		EyouBaseActivity activity = Robolectric.buildActivity(EyouBaseActivity.class, game).setup().get();
		activity.reStartApp();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(PermissionActivity.class.getName(), back.getComponent().getClassName());
		// The restart ends by killing the app's own process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
