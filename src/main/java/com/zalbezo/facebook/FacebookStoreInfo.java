package com.zalbezo.facebook;

import android.content.Context;

import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps the data of the last Facebook link (ids of the linked apps) in the SDK preferences.
 */
public class FacebookStoreInfo {

    private final Context context;
    private final HashMap map;

    public FacebookStoreInfo(Context context, HashMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Stores the whole map as one JSON string under "facebookStoreInfo", replacing whatever an
     * earlier link saved there.
     */
    public void save() {
        SharedPreferencesUtils.setParam(context, "facebookStoreInfo", new JSONObject(map).toString());
    }
}
