package com.zalbezo.floats;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.floats.phonebind.HideDialog;

/**
 * Closes the menu and asks whether to hide the ball; OK removes it until it is shown again.
 */
class SettingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final FloatLayout layout;

    SettingClickListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.onButtonClick(v);
        new HideDialog.Builder(this.layout.activity).setOkListener(this).setCancelListener(this).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // One listener serves both buttons. Every answer dismisses the prompt, only OK removes the
        // ball, and cancel leaves it where it was.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.layout.removeFloat();
        }
    }
}
