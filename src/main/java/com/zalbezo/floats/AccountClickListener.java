package com.zalbezo.floats;

import android.view.View;
import android.widget.ImageView;

import com.zalbezo.floats.phonebind.UserCenterDialog;

/**
 * Closes the menu and opens the user centre, which shows the new-message dot itself.
 */
class AccountClickListener implements View.OnClickListener {
    final FloatLayout layout;
    final ImageView pointView;

    AccountClickListener(FloatLayout layout, ImageView pointView) {
        this.layout = layout;
        this.pointView = pointView;
    }

    @Override
    public void onClick(View v) {
        this.layout.onButtonClick(v);
        // The new-message dot is hidden as soon as the user centre opens, because the dialog shows
        // its own.
        this.pointView.setVisibility(View.GONE);
        UserCenterDialog.show(this.layout.activity, this.layout.serverId, this.layout.roleId, this.layout.sdkUid, this.layout);
    }
}
