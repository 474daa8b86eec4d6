package com.zalbezo.tool;

import android.content.Context;

/**
 * Looks up resources by name, so the SDK code needs no R class.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // Gives 0 when the app's package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
