package com.zalbezo.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the player, from a text, a string id or a string name.
 */
public class EyouToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast.
     */
    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    /** The login result stays a little longer. */
    public static void showLoginToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToRes(Context context, String stringName) {
        // getIdentifier gives 0 for an unknown name, and Toast.makeText cannot resolve id 0 and
        // throws Resources.NotFoundException.
        showToast(context, MResource.getIdByName(context, "string", stringName));
    }
}
