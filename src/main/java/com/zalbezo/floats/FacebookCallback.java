/*
 * Runs after the menu's Facebook entry has looked up the server address. Success opens the
 * Facebook bind page for the server, role and user id held by the float layout. Failure shows the
 * error text as a toast.
 */
package com.zalbezo.floats;

import com.zalbezo.api.EyouSdkApi;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;

/**
 * Once the server address is known, opens the Facebook page of the player's role.
 */
class FacebookCallback implements OnCallBackListener {
    final FacebookClickListener parent;

    FacebookCallback(FacebookClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String url) {
        FloatLayout layout = this.parent.layout;
        EyouSdkApi.getInstance().openFacebookBind(layout.activity, layout.serverId, layout.roleId, layout.sdkUid, "");
    }

    @Override
    public void onFaile(String error) {
        EyouToast.showToast(this.parent.layout.activity, error);
    }
}
