/*
 * Drives the floating ball through FloatManager and FloatLayout on a Robolectric activity. It
 * feeds raw MotionEvents to the ball, then checks the ball's public fields, the saved preferences,
 * and the views of its popup menu and dialogs. Each test starts from a cleaned FloatManager and a
 * fresh LocalServer, so no ball and no server answers carry over between tests. The helpers build,
 * drag or tap the ball and then drain the main looper, so posted work has run before any assert.
 * Menu entries are looked up by resource name through MResource.
 */
package com.zalbezo.floats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalbezo.api.ApiManager;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The float ball and its menu, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private Activity activity;
    private LocalServer local;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getInstance(activity).init();
        // The singleton manager is cleaned before each test.
        // showViewNeedsCreateViewAndRebuildsTheBallAfterRemove depends on this, because it expects
        // no ball until createView has been called.
        FloatManager.getInstance(activity).clean();
        local = new LocalServer();
    }

    @After
    public void tearDown() {
        local.shutdown();
    }

    /**
     * Guest mode calls showView with no ids, while signed-in mode passes s1, r1 and u1. The ball
     * is read back through the static FloatLayout.instance, so createView and showView must both
     * run first.
     */
    private FloatLayout showBall(boolean guest) {
        FloatManager manager = FloatManager.getInstance(activity);
        manager.createView();
        if (guest) {
            manager.showView();
        } else {
            manager.showView("s1", "r1", "u1");
        }
        return FloatLayout.instance;
    }

    /**
     * Down time, event time and meta state are all zero; only the action and the coordinates
     * change between calls.
     */
    private static void touch(FloatLayout ball, int action, float x, float y) {
        ball.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drag, release, snap steps, idle timer. */
    private static void drag(FloatLayout ball, float x, float y) throws InterruptedException {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
        // The one-second idle runs the snap steps and the idle timer that were posted to the main
        // looper. The real 200 ms sleep then lets wall-clock time pass before the looper is
        // drained once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A down and an up at the same point, with no move between them, counts as a tap. The assert
     * fails the test at once if the tap did not open the popup.
     */
    private View openMenu(FloatLayout ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        assertNotNull(ball.popupWindow);
        return ball.contentView;
    }

    private View view(View root, String id) {
        return root.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private View latest(String id) {
        return view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /**
     * Every click in these tests calls ButtonUtil.isFastDoubleClick(-2) just before performClick,
     * including clicks that follow each other directly.
     */
    private static void click(View view) {
        ButtonUtil.isFastDoubleClick(-2);
        view.performClick();
    }

    @Test
    public void ballSnapsToNearerEdgeIsSavedHidesWhenIdleAndOpensMenu() throws Exception {
        SharedPreferencesUtils.setParam(activity, "float_y", 120f);
        FloatLayout ball = showBall(true);
        // The saved float_y of 120 becomes the ball's layout y when the ball is shown.
        assertEquals(120, ball.layoutParams.y);

        drag(ball, 300, 210);
        FloatPositionStore store = new FloatPositionStore(activity);
        assertTrue(store.isRight());
        // The press is at (10,10) and the release at (300,210). The saved y of 200 is the release
        // y of 210 less the press offset of 10; it is not the starting 120 plus the move.
        assertEquals(200f, store.getY(), 0);
        // Snapping right saves an x at or past the screen width, and the layout x follows it
        // within one pixel. The ball then runs the half-right animation.
        assertTrue(store.getX() >= ball.screenWidth);
        assertEquals(store.getX(), ball.layoutParams.x, 1);
        assertSame(ball.halfRightAnim, ball.mainButton.getAnimation());

        // a new message marks the half-hidden ball and the menu
        ball.handler.sendEmptyMessage(3);
        // Runs the queued message so the background colour has changed before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        int point = activity.getResources().getColor(MResource.getIdByName(activity, "color", "float_ball_right_point"));
        assertEquals(point, ((GradientDrawable) ball.mainButton.getBackground()).getColor().getDefaultColor());
        View menu = openMenu(ball);
        // The same message also shows the point on the menu's contact row.
        assertEquals(View.VISIBLE, view(menu, "iv_contect_point").getVisibility());
    }

    @Test
    public void menuEntriesShareContactOpenUserCentreBindAndHide() {
        // Share requests get a share payload with content, url and appurl. Register requests get
        // Uid c9, and every other path gets plain ok.
        local.answer(r -> r.getPath().contains("share")
                ? "{\"Status\":\"1\",\"info\":{\"content\":\"Play\",\"url\":\"http://s\",\"appurl\":\"http://app\"}}"
                : r.getPath().contains("register") ? "{\"Status\":\"1\",\"Code\":\"100\",\"Uid\":\"c9\"}" : "ok");
        SharedPreferencesUtils.setParam(activity, "isShowContact", "1");
        SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
        FloatLayout ball = showBall(true);

        click(view(openMenu(ball), "ll_float_share"));
        local.settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Play http://s", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // contact: one registration, then the contact page each time
        click(view(openMenu(ball), "ll_float_contect"));
        local.settle();
        assertEquals("c9", SharedPreferencesUtils.getParam(activity, "limsdkuid", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Counts the requests after the first contact click, so the second click must add none.
        int requests = local.server.getRequestCount();
        click(view(openMenu(ball), "ll_float_contect"));
        local.settle();
        assertEquals(requests, local.server.getRequestCount());

        // Showing the ball again with ids switches it to signed in. The account entry then opens
        // the user centre with its im_phone button.
        FloatManager.getInstance(activity).showView("s1", "r1", "u1");
        click(view(openMenu(ball), "ll_float_account"));
        assertNotNull(latest("im_phone"));

        // bind: the reminder, then the guest bind dialog
        click(view(openMenu(ball), "ll_float_bind"));
        click(latest("im_hide_ok"));
        assertNotNull(latest("et_name"));

        // The setting entry first shows a confirmation; confirming it removes the ball from its
        // parent.
        click(view(openMenu(ball), "ll_float_setting"));
        click(latest("im_hide_ok"));
        assertNull(ball.getParent());
    }

    @Test
    public void releaseOnTheLeftHalfSnapsToTheLeftEdge() throws Exception {
        FloatLayout ball = showBall(false);
        drag(ball, 100, 60);
        FloatPositionStore store = new FloatPositionStore(activity);
        // A release at x 100 lands on the left half, so x is saved as 0 and the layout x is also
        // 0.
        assertEquals(0f, store.getX(), 0);
        assertFalse(store.isRight());
        assertEquals(0, ball.layoutParams.x);
    }

    @Test
    public void releaseAtTheRightEdgeStaysAtTheRightEdge() throws Exception {
        FloatLayout ball = showBall(false);
        // Drags to the last pixel column. Unlike drag, only the one-second idle runs here, with no
        // real sleep.
        touch(ball, MotionEvent.ACTION_DOWN, 0, 10);
        touch(ball, MotionEvent.ACTION_MOVE, ball.screenWidth - 1, 60);
        touch(ball, MotionEvent.ACTION_UP, ball.screenWidth - 1, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FloatPositionStore store = new FloatPositionStore(activity);
        assertTrue(store.isRight());
        // A ball released at the right edge is still stored as right and placed at the stored x.
        assertEquals(store.getX(), ball.layoutParams.x, 1);
    }

    @Test
    public void showViewNeedsCreateViewAndRebuildsTheBallAfterRemove() {
        FloatManager manager = FloatManager.getInstance(activity);
        // Before createView, showView builds nothing, so the instance stays null after clean.
        manager.showView();
        assertNull(FloatLayout.instance);
        FloatLayout first = showBall(true);
        manager.removeView();
        assertNull(first.getParent());
        // After removeView, showView with ids on its own builds and attaches a new ball, with no
        // second createView.
        manager.showView("s1", "r1", "u1");
        assertNotSame(first, FloatLayout.instance);
        assertNotNull(FloatLayout.instance.getParent());
    }

    @Test
    public void signedInMenuShowsAccountAndHidesBindOnceBound() {
        // isShowContact is not set in this test, so the contact row is hidden along with the bind
        // row.
        SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
        View menu = openMenu(showBall(false));
        assertEquals(View.VISIBLE, view(menu, "ll_float_account").getVisibility());
        assertEquals(View.GONE, view(menu, "ll_float_contect").getVisibility());
        assertEquals(View.GONE, view(menu, "ll_float_bind").getVisibility());
    }
}
