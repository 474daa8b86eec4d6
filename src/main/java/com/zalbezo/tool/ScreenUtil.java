package com.zalbezo.tool;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen orientation.
 */
public class ScreenUtil {

    /** True when the screen is in landscape. */
    public static boolean isLandscape(Activity activity) {
        // A square or undefined orientation counts as not landscape.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
