package com.zalbezo.floats;

/**
 * Starts the snap-to-edge animation (message 2 of AnimationHandler).
 */
class SnapStartRunnable implements Runnable {
    final FloatLayout layout;

    SnapStartRunnable(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Message 2 is the same one SnapStepRunnable repeats for each later step.
        this.layout.handler.sendEmptyMessage(2);
    }
}
