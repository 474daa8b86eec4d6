package com.zalbezo.tool;

/**
 * Refuses a second tap that comes within a short interval of the first.
 */
public class ButtonUtil {

    /**
     * Interval in milliseconds.
     */
    private static final long DIFF = 1000;

    private static long lastClickTime = 0;

    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        // Every caller without an id shares the slot -1, so their taps guard each other.
        return isFastDoubleClick(-1);
    }

    /** True (refused) when the same view was tapped less than DIFF ms ago. */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // lastClickTime > 0 lets the very first tap through. A tap on another id resets the timer,
        // so alternating views are never refused.
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
