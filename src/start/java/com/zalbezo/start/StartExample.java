/*
 * Drives the app end to end under Robolectric. It starts GameServerStandIn with the app's game id
 * and client secret strings, points EyouHttpUtil at that server's client, passes the permission
 * launcher, and then makes the calls a Unity game would. The calls run in a fixed order: bridge
 * calls, SDK init, SLG login, service info, the login dialog and its guest button. A settle
 * follows each network step so its answers are delivered before the next call. At the end it
 * prints the Unity messages and the requests the server received.
 */
package com.zalbezo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renrilix.eyou.EyouBaseActivity;
import com.renrilix.eyou.PermissionActivity;
import com.unity3d.player.UnityPlayer;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.server.GameServerStandIn;
import com.zalbezo.tool.EyouHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.OkHttpClient;

/**
 * The start: runs the app under Robolectric from its launcher against the game server stand-in, and does the
 * Unity game's part (the bridge and the EyouSDK facade), printing what comes back. Run: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Static so the anonymous SLG login listener can store the user id that initEyouServiceInfo
     * needs later; it stays null if that login fails.
     */
    private static String uid;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServerStandIn server = GameServerStandIn.start(string(app, "api_game_id"), string(app, "api_client_secret"));
        OkHttpClient client = server.client();
        // Must be set before any SDK call, and settle counts in-flight calls on this same client,
        // so both must use one client.
        EyouHttpUtil.okHttpClient = client;
        ShadowEnvironment.addExternalDir("sdcard");

        PermissionActivity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // Answers the launcher's last permission request with a fresh int array of zeros, which is
        // PERMISSION_GRANTED for each permission asked.
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Intent next;
        // Skips started intents without a component until one names the next activity;
        // getNextStartedActivity returns null once none are left, so such an intent must have been
        // started.
        do {
            next = shadowOf(launcher).getNextStartedActivity();
        } while (next.getComponent() == null);
        EyouBaseActivity activity = Robolectric.buildActivity(EyouBaseActivity.class, next).setup().get();
        System.out.println("launcher -> " + next.getComponent().getShortClassName());

        activity.Init();
        activity.CreateRole("7 Hero 1 2 East 100 0 Oak 1700000000");
        System.out.println("GetNetState -> " + activity.GetNetState());
        activity.getPackage();

        EyouSDK.sdkInitialize(activity);
        settle(client);
        EyouSDK.getInstance().SLGlogin(activity, new OnSLGLoginListener() {
            public void onLoginSuccessful(String userId, String cpSign) {
                uid = userId;
                System.out.println("SLGlogin -> onLoginSuccessful(" + userId + ", " + cpSign + ")");
            }

            public void onLoginFailed(String message) {
                System.out.println("SLGlogin -> onLoginFailed(" + message + ")");
            }
        });
        settle(client);
        // uid holds whatever the SLG login callback delivered during the settle before this call.
        EyouSDK.getInstance().initEyouServiceInfo(activity, "2", "7", uid, new OnActiveListener() {
            public void onSuccess(Boolean fb, Boolean payment, Boolean fbAction, Boolean rate) {
                System.out.println("initEyouServiceInfo -> onSuccess(fb=" + fb + ", payment=" + payment
                        + ", fbAction=" + fbAction + ", rate=" + rate + ")");
            }
        });
        settle(client);
        EyouSDK.getInstance().login(activity, new OnLoginListener() {
            public void onLoginSuccessful(String userId) {
                System.out.println("login -> onLoginSuccessful(" + userId + ")");
            }

            public void onLoginFailed(String message) {
                System.out.println("login -> onLoginFailed(" + message + ")");
            }
        });
        settle(client);
        System.out.println("login dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_touristlogin).performClick(); // the guest button
        settle(client);
        for (String[] m : UnityPlayer.getMessages()) {
            System.out.println("Unity <- " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        for (String r : server.requests()) {
            System.out.println("server <- " + r);
        }
        server.stop();
    }

    private static String string(Application app, String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** Runs the answers of the server on the paused main looper until no call is in flight. */
    private static void settle(OkHttpClient client) throws InterruptedException {
        // Waits for five checks in a row, about 40 ms apart, that find no running call. A call
        // seen in flight resets the count to zero, so answers that start further requests are
        // followed through.
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
        }
        // One last idle delivers the main-thread posts made by the final call that finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
