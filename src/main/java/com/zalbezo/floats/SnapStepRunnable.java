package com.zalbezo.floats;

/**
 * Runs the next step of the snap-to-edge animation.
 */
class SnapStepRunnable implements Runnable {
    final AnimationHandler handler;

    SnapStepRunnable(AnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The handler, not this runnable, decides when the repeating stops.
        this.handler.sendEmptyMessage(2);
    }
}
