/*
 * Shows a single shared floating button in the activity's window through the WindowManager.
 * Touches either move it or, if they move less than the threshold, count as a click for the click
 * listener. When a drag ends, the button snaps to the nearer horizontal edge in 16 ms steps run by
 * AnimationHandler, and the new position is saved in FloatPositionStore. A timer task is stopped
 * on touch-down and restarted after a snap or a popup dismissal. A persisted "isnew" flag selects
 * the dotted or plain background. initViews wires the popup's items to their listeners, each of
 * which calls onButtonClick first.
 */
package com.zalbezo.floats;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatLayout extends FrameLayout {
    /**
     * Set by getInstance and cleared by removeFloat; show and showGuest add this instance, not the
     * receiver.
     */
    static FloatLayout instance = null;
    View contentView;
    PopupWindow popupWindow;
    String serverId;
    String roleId;
    String sdkUid;
    /**
     * The fields step, moveDelta, offsetX and snapSteps hold the snap state, which updatePosition
     * sets and AnimationHandler advances.
     */
    int step;
    float moveDelta;
    private float savedDownX;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    float offsetX;
    private OnFloatClickListener clickListener;
    boolean timerStopped;
    /**
     * Set by AnimationHandler message 1. When it is true, the new-item dot uses the side-specific
     * drawable.
     */
    boolean animationFinished;
    private boolean isSnapping;
    private Timer timer;
    private TimerTask timerTask;
    int snapSteps;
    private boolean isNew;
    private boolean clickEnabled = true;
    private boolean isMoving = false;
    boolean isOnRight = false;
    boolean isTouching = false;
    /**
     * False while a snap is running, so a tap during the slide is ignored on ACTION_UP.
     */
    boolean canClick = true;
    FloatPositionStore positionStore = null;
    boolean isHideAnimating = false;
    /**
     * "1" after show and "0" after showGuest. initViews hides the account item only for "0".
     */
    private String accountState = "";
    /**
     * Bound to the main looper, so handler steps touch views on the UI thread even when posted
     * from elsewhere.
     */
    Handler handler = new AnimationHandler(this, Looper.getMainLooper());
    private OnFloatClickListener defaultClickListener = new DefaultFloatClickListener(this);
    Activity activity;
    View layout;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private View inflatedView;
    LinearLayout mainButton;
    /**
     * 20 px in landscape and 12 in portrait; any other orientation leaves it 0, which makes the
     * snap jump in a single step.
     */
    int margin;
    private int statusBarHeight;
    int screenWidth;
    Animation halfLeftAnim;
    private Animation reHalfLeftAnim;
    Animation halfRightAnim;
    private Animation reHalfRightAnim;

    public FloatLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        this.layout = this;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // The layout is inflated with this view as parent, so mainButton is found inside this
        // FrameLayout.
        this.inflatedView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "float_window"), this);
        this.mainButton = (LinearLayout) this.inflatedView.findViewById(MResource.getIdByName(activity, "id", "ll_float_main_btn"));
        this.isMoving = false;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.margin = 20;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.margin = 12;
        }
        this.statusBarHeight = getStatusBarHeight(activity);
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.positionStore = new FloatPositionStore(activity);
        // Type 99 is the last application window type, so the button shares the activity's window
        // token; the flags make it not focusable, not touch-modal and fullscreen.
        this.layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Top-left gravity, so x and y are offsets from the window's top-left corner,
        // matching the raw-coordinate arithmetic in the touch handler.
        this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The last saved position is restored, so the button reappears where the previous drag
        // left it.
        this.layoutParams.x = (int) this.positionStore.getX();
        this.layoutParams.y = (int) this.positionStore.getY();
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.halfLeftAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_half_left"));
        this.reHalfLeftAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_re_half_left"));
        this.halfRightAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_half_right"));
        this.reHalfRightAnim = AnimationUtils.loadAnimation(activity, MResource.getIdByName(activity, "anim", "widget_re_half_right"));
        setNoDuplicateClickListener(this.defaultClickListener);
        this.isOnRight = this.positionStore.isRight();
        // The timer starts right away, so the idle behaviour runs without any touch.
        startTimer();
    }

    public static FloatLayout getInstance(Activity activity) {
        // Once built, the instance is returned as is; a later call with a different activity still
        // gets the first activity's view.
        if (instance == null) {
            synchronized (FloatLayout.class) {
                if (instance == null) {
                    instance = new FloatLayout(activity);
                }
            }
        }
        return instance;
    }

    public void showNewPoint() {
        // Marks the dot both in preferences and in memory, so it survives a new instance.
        SharedPreferencesUtils.setParam(this.activity, "isnew", true);
        this.isNew = true;
        // Until the half-hide animation has run, the plain drawable is shown instead of the dotted
        // one.
        if (this.animationFinished) {
            if (this.isOnRight) {
                this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_right_point"));
                return;
            } else {
                this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_left_point"));
                return;
            }
        }
        this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn"));
    }

    public void refreshNewPoint() {
        // Unlike showNewPoint, this only redraws from the stored flag and never sets it.
        if ((boolean) SharedPreferencesUtils.getParam(this.activity, "isnew", false)) {
            if (this.animationFinished) {
                if (this.isOnRight) {
                    this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_right_point"));
                    return;
                } else {
                    this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_left_point"));
                    return;
                }
            }
            this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn"));
        }
    }

    public void setPointBackground() {
        if (this.isOnRight) {
            this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_right_point"));
        } else {
            this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn_left_point"));
        }
    }

    public void setNormalBackground() {
        this.mainButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "float_mainbtn"));
    }

    public void clearNewPoint() {
        this.isNew = false;
        SharedPreferencesUtils.setParam(this.activity, "isnew", false);
    }

    /**
     * Must follow getInstance; when instance is null, only the ids are stored and nothing is
     * shown.
     */
    public void show(String serverId, String roleid, String sdkuid) {
        this.serverId = serverId;
        this.roleId = roleid;
        this.sdkUid = sdkuid;
        this.accountState = "1";
        if (instance != null) {
            try {
                // An exception from addView, such as adding a view that is already attached, is
                // printed and otherwise ignored.
                this.activity.getWindowManager().addView(instance, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showGuest() {
        this.serverId = "0";
        this.roleId = "0";
        this.sdkUid = "0";
        this.accountState = "0";
        try {
            if (instance != null) {
                this.activity.getWindowManager().addView(instance, this.layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These resets run on every event, so offsetX stays meaningful only from ACTION_UP until
        // the next touch.
        this.isTouching = true;
        this.isSnapping = false;
        this.offsetX = 0.0f;
        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        // Any touch during the half-hidden state slides the button back out with the reverse
        // animation of the side it sits on.
        if (this.isHideAnimating) {
            this.isHideAnimating = false;
            this.mainButton.startAnimation(this.isOnRight ? this.reHalfRightAnim : this.reHalfLeftAnim);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isMoving = false;
                // Down coordinates are view-local, so rawX - downX is the window's left edge under
                // the finger.
                this.downX = event.getX();
                this.downY = event.getY();
                // The timer is stopped while the finger is down, so the idle task cannot act
                // mid-gesture.
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                this.isTouching = false;
                int screenWidth = this.screenWidth;
                // The integer division runs first; for example, a width of 1081 gives 540.
                float screenHalf = screenWidth / 2;
                if (!this.isMoving) {
                    if (this.isNew) {
                        setPointBackground();
                    }
                    OnFloatClickListener onFloatClickListener = this.clickListener;
                    // The click is delivered only when no snap is running and a listener is set.
                    if (onFloatClickListener != null && this.canClick) {
                        onFloatClickListener.onClick(this);
                    }
                } else {
                    // A drag ended: snap towards the nearer screen edge and remember the position
                    this.isSnapping = true;
                    this.savedDownX = this.downX;
                    this.isMoving = false;
                    // Left case: the snap runs from the current left edge (offsetX) to x = 0. For
                    // example, rawX 300 and downX 40 give a start of 260.
                    if (this.rawX <= screenHalf) {
                        this.offsetX = this.rawX - this.downX;
                        this.rawX = 0.0f;
                        this.isOnRight = false;
                    } else {
                        // Right case: moveDelta becomes rawX minus the target, so the last frame
                        // lands exactly on downX + screenWidth + view width.
                        this.offsetX = this.rawX;
                        this.rawX = this.downX + screenWidth + this.layout.getWidth();
                        this.isOnRight = true;
                    }
                    // The snap target, not the point of release, is stored, so the restored button
                    // starts at the edge.
                    this.positionStore.setX(this.rawX);
                    this.positionStore.setY(this.rawY - this.downY);
                    this.positionStore.setRight(this.isOnRight);
                    updatePosition();
                }
                // The down values are cleared only after updatePosition has used downY for y.
                this.downY = 0.0f;
                this.downX = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // The 5 px threshold on either axis decides between drag and tap; smaller jitter
                // still ends as a click.
                int offset_x = Math.abs((int) (event.getX() - this.downX));
                int offset_y = Math.abs((int) (event.getY() - this.downY));
                if (offset_x > 5 || offset_y > 5) {
                    this.isMoving = true;
                    if (this.isNew) {
                        setPointBackground();
                    }
                    updatePosition();
                    break;
                }
                break;
        }
        // Every event is consumed and super.onTouchEvent is never called, so clicks arrive only
        // through clickListener.
        return true;
    }

    public void setNoDuplicateClickListener(OnFloatClickListener listener) {
        this.clickListener = listener;
    }

    private void updatePosition() {
        // A snap does not move the view here; it fixes y and lets the handler step x from offsetX
        // to the target.
        if (this.isSnapping) {
            // The snap itself is animated step by step through the handler
            this.canClick = false;
            // A positive value moves left and a negative value moves right. AnimationHandler
            // subtracts step*moveDelta/snapSteps from offsetX.
            this.moveDelta = this.offsetX - this.rawX;
            this.step = 0;
            this.layoutParams.y = (int) (this.rawY - this.downY);
            this.handler.postDelayed(new SnapStartRunnable(this), 16L);
            return;
        }
        // While dragging, the window follows the finger minus the grab offset inside the view.
        this.layoutParams.x = (int) (this.rawX - this.downX);
        this.layoutParams.y = (int) (this.rawY - this.downY);
        try {
            this.windowManager.updateViewLayout(this, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        this.timerStopped = false;
        // Each call builds a new Timer whose task runs once after 20 ms.
        this.timer = new Timer();
        this.timerTask = new PositionTask(this);
        this.timer.schedule(this.timerTask, 20L);
    }

    public void stopTimer() {
        this.timerStopped = true;
        Timer timer = this.timer;
        // Both are nulled after cancelling, so repeated calls do nothing more.
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
    }

    // Reads the status bar height through the internal dimen resource
    public static int getStatusBarHeight(Context context) {
        // -1 is returned when the reflective lookup or the resource read throws.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The internal field holds a resource id, which is then resolved to pixels.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
            return statusHeight;
        } catch (Exception e) {
            e.printStackTrace();
            return statusHeight;
        }
    }

    public void removeFloat() {
        try {
            if (instance != null) {
                this.activity.getWindowManager().removeView(instance);
                // This is cleared only after removeView succeeds; if it throws, getInstance keeps
                // returning the same view.
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshLayout() {
        // This also persists isnew as true, so a refresh always leaves the dot marked.
        showNewPoint();
        try {
            this.windowManager.updateViewLayout(this.layout, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contentView must be assigned before this runs; every lookup goes through it, and an id that
     * is not found gives a null view.
     */
    final void initViews() {
        RelativeLayout ll_float_account = (RelativeLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_account"));
        RelativeLayout ll_float_contect = (RelativeLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_contect"));
        LinearLayout ll_float_facebook = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_facebook"));
        LinearLayout ll_float_share = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_share"));
        LinearLayout ll_float_setting = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_setting"));
        LinearLayout ll_float_mainbtn = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_main_btn"));
        LinearLayout ll_float_app = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_app"));
        LinearLayout ll_float_bind = (LinearLayout) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "ll_float_bind"));
        ImageView iv_new_point = (ImageView) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "iv_new_point"));
        ImageView iv_contect_point = (ImageView) this.contentView.findViewById(MResource.getIdByName(this.activity, "id", "iv_contect_point"));
        // Guests get the contact entry instead of the account entry, with the dot shown if isnew
        // is stored.
        if (this.accountState.equals("0")) {
            ll_float_account.setVisibility(View.GONE);
            ll_float_contect.setVisibility(View.VISIBLE);
            if ((boolean) SharedPreferencesUtils.getParam(this.activity, "isnew", false)) {
                iv_contect_point.setVisibility(View.VISIBLE);
            } else {
                iv_contect_point.setVisibility(View.GONE);
            }
        }
        if ((boolean) SharedPreferencesUtils.getParam(this.activity, "isnew", false)) {
            iv_new_point.setVisibility(View.VISIBLE);
        } else {
            iv_new_point.setVisibility(View.GONE);
        }
        String istour = (String) SharedPreferencesUtils.getParam(this.activity, "istour", "0");
        String eyou_is_bound = (String) SharedPreferencesUtils.getParam(this.activity, "eyou_is_bound", "0");
        // The bind entry shows for tour accounts or when not bound. Both values default to "0", so
        // it shows by default.
        if (istour.equals("1") || eyou_is_bound.equals("0")) {
            ll_float_bind.setVisibility(View.VISIBLE);
        } else {
            ll_float_bind.setVisibility(View.GONE);
        }
        // The bound flag is captured now, so the listener does not see later changes to the
        // preference.
        ll_float_bind.setOnClickListener(new BindClickListener(this, eyou_is_bound));
        ll_float_share.setOnClickListener(new ShareClickListener(this));
        ll_float_mainbtn.setOnClickListener(new MainButtonClickListener(this));
        ll_float_account.setOnClickListener(new AccountClickListener(this, iv_new_point));
        ll_float_contect.setOnClickListener(new ContactClickListener(this, iv_contect_point, ll_float_contect));
        ll_float_app.setOnClickListener(new AppClickListener(this));
        ll_float_facebook.setOnClickListener(new FacebookClickListener(this));
        ll_float_setting.setOnClickListener(new SettingClickListener(this));
    }

    public void onButtonClick(View view) {
        // A fast repeat on the same view id skips dismissal only; the calling listener's own
        // action still runs.
        if (!ButtonUtil.isFastDoubleClick(view.getId())) {
            dismissPopup();
        }
    }

    final void dismissPopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.popupWindow = null;
        }
        // layout is set to this in the constructor, so the timer restarts on every dismissal.
        if (this.layout != null) {
            startTimer();
        }
    }
}
