/*
 * Runs on the looper it is given and drives FloatLayout's timed visual states by message code.
 * Code 1 starts the half-hide animation for the side the button sits on. Code 2 runs one frame of
 * the snap to the screen edge. Code 3 shows the new-item dot. It reads and writes FloatLayout's
 * package fields directly, so the snap state set in updatePosition must be in place before code 2
 * arrives.
 */
package com.zalbezo.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AnimationHandler extends Handler {
    final FloatLayout layout;

    AnimationHandler(FloatLayout layout, Looper looper) {
        super(looper);
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // isHideAnimating lets the next touch in onTouchEvent play the reverse animation.
                this.layout.animationFinished = true;
                if (this.layout.isOnRight) {
                    this.layout.isHideAnimating = true;
                    this.layout.mainButton.startAnimation(this.layout.halfRightAnim);
                    return;
                }
                this.layout.isHideAnimating = true;
                this.layout.mainButton.startAnimation(this.layout.halfLeftAnim);
                return;
            case 2:
                // One step of the snap-to-edge animation
                if (this.layout.step == this.layout.snapSteps + 1) {
                    // Clicks come back only once the counter has passed the last frame.
                    this.layout.canClick = true;
                }
                // Example: margin 12, moveDelta 260 and width 1080 give 6240/1080, cut to 5 steps,
                // so x goes 260, 208, 156, 104, 52, 0.
                this.layout.snapSteps = (int) ((this.layout.margin * 2 * Math.abs(this.layout.moveDelta)) / this.layout.screenWidth);
                if (this.layout.step <= this.layout.snapSteps) {
                    // With zero steps the button moves straight to the target x.
                    this.layout.layoutParams.x = (int) (this.layout.offsetX - (this.layout.snapSteps == 0 ? this.layout.moveDelta : (this.layout.step * this.layout.moveDelta) / this.layout.snapSteps));
                    try {
                        this.layout.windowManager.updateViewLayout(this.layout.layout, this.layout.layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.layout.step++;
                    // The counter just incremented carries the next frame's position, about 16 ms
                    // later.
                    this.layout.handler.postDelayed(new SnapStepRunnable(this), 16L);
                    return;
                }
                // After the last frame, the idle timer that FloatLayout stopped on touch-down is
                // restarted.
                this.layout.startTimer();
                return;
            case 3:
                this.layout.showNewPoint();
                return;
            default:
                return;
        }
    }
}
