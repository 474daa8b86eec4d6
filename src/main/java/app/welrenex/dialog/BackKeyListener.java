package app.welrenex.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the web pay page goes back in the page's history, and closes the dialog at its start.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final PayWebDialog owner;

    BackKeyListener(PayWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back's press is consumed without action so that only its release acts; every other key
        // is passed on.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            owner.dismiss();
        }
        return true;
    }
}
