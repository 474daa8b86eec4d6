package app.webdialog;

import android.webkit.WebViewClient;

/**
 * Keeps the IM page's links inside the dialog's WebView.
 */
class ImWebViewClient extends WebViewClient {
    /**
     * Any WebViewClient, even without overrides, keeps link loads inside this WebView.
     */
    final ImWebDialog owner;

    ImWebViewClient(ImWebDialog owner) {
        this.owner = owner;
    }
}
