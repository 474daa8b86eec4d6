package com.zalbezo.floats;

import java.util.TimerTask;

/**
 * Idle timer of the ball: asks the handler to half-hide it toward its side (message 1), unless
 * the timer was stopped or a finger is on it. The idle wait itself is the start offset of the
 * widget_half_* animations.
 */
class PositionTask extends TimerTask {
    final FloatLayout layout;

    PositionTask(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // This runs on the Timer's own thread, so it only posts message 1 and leaves every view
        // change to the handler.
        if (!this.layout.timerStopped && !this.layout.isTouching) {
            this.layout.handler.sendEmptyMessage(1);
        }
    }
}
