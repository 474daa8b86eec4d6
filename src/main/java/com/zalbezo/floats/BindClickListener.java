package com.zalbezo.floats;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.floats.phonebind.BindAccountDialog;
import com.zalbezo.floats.phonebind.BindTipDialog;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.LogUtil;

/**
 * Closes the menu and shows the bind reminder; its OK opens the bind dialog.
 */
class BindClickListener implements View.OnClickListener, DialogInterface.OnClickListener, OnDialogShowListener {
    final FloatLayout layout;
    /**
     * This is compared with equals when OK is tapped, so it must not be null then; any value but
     * "1" gives type 2.
     */
    final String eyouIsBound;

    BindClickListener(FloatLayout layout, String eyouIsBound) {
        this.layout = layout;
        this.eyouIsBound = eyouIsBound;
    }

    @Override
    public void onClick(View v) {
        this.layout.onButtonClick(v);
        // This object is both the OK and the cancel listener; onClick(DialogInterface, int) tells
        // them apart by which.
        new BindTipDialog.Builder(this.layout.activity).setOkListener(this).setCancelListener(this).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancel only dismisses the reminder, because BindTipCancelListener passes
        // BUTTON_NEGATIVE.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Guest logins store "1" here (with istour "1"): type 1 binds the guest account;
            // "0" comes from a platform login, which binds a platform account.
            new BindAccountDialog(this.layout.activity, this.eyouIsBound.equals("1") ? 1 : 2, this);
        }
    }

    /**
     * The bind dialog calls back here when it closes; the ball has nothing to show again.
     */
    @Override
    public void notifyLoginDialogShow() {
        LogUtil.d("float bind dialog closed");
    }
}
