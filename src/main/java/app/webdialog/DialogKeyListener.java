package app.webdialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back steps back through the IM page's history; on its first page it closes the dialog.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ImWebDialog owner;

    DialogKeyListener(ImWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back's release is consumed; its press, a null WebView or an empty history fall
        // through to the dialog's own Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && owner.webView != null && owner.webView.canGoBack()) {
            owner.webView.goBack();
            return true;
        }
        return false;
    }
}
