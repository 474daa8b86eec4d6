package com.zalbezo.floats;

import android.app.Activity;

/**
 * Entry point of the float ball for the SDK: createView builds it once the build allows it,
 * showView adds it to the window (guest or signed-in), removeView and clean take it away.
 */
public class FloatManager {
    /**
     * There is one manager per process until clean; later getInstance calls ignore their activity
     * and return the first one.
     */
    private static FloatManager instance = null;
    private Activity activity;
    private FloatLayout floatLayout;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }

    public static FloatManager getInstance(Activity activity) {
        // Checked again inside the lock, so two threads that both saw null still build only one
        // manager.
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager(activity);
                }
            }
        }
        return instance;
    }

    public void createView() {
        this.floatLayout = FloatLayout.getInstance(this.activity);
    }

    /**
     * Guest ball, shown with the login dialog. Nothing shows unless createView ran; a ball already
     * shown is removed first, and a fresh ball is built.
     */
    public void showView() {
        if (this.floatLayout != null) {
            if (this.floatLayout.getParent() != null) {
                this.floatLayout.removeFloat();
            }
            this.floatLayout = FloatLayout.getInstance(this.activity);
            this.floatLayout.showGuest();
        }
    }

    /**
     * Signed-in ball. The same rules apply as in the guest form: nothing shows unless createView
     * ran, and a ball already on screen is removed first.
     */
    public void showView(String serverId, String roleId, String sdkUid) {
        if (this.floatLayout != null) {
            if (this.floatLayout.getParent() != null) {
                this.floatLayout.removeFloat();
            }
            this.floatLayout = FloatLayout.getInstance(this.activity);
            this.floatLayout.show(serverId, roleId, sdkUid);
        }
    }

    public void removeView() {
        // Does nothing before createView. The ball object is kept, so showView can add it again.
        if (this.floatLayout != null) {
            this.floatLayout.removeFloat();
        }
    }

    /**
     * Drops the activity and the ball, so the next activity builds its own.
     */
    public void clean() {
        // Only references are dropped. A ball still on screen is not taken off here, so call
        // removeView first.
        this.floatLayout = null;
        // Resetting the static field makes the next FloatLayout.getInstance build a new ball.
        FloatLayout.instance = null;
        instance = null;
    }
}
