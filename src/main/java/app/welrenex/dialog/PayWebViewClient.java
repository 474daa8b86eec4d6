package app.welrenex.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web pay page's links in the dialog; "sms:" links open an SMS compose instead.
 */
class PayWebViewClient extends WebViewClient {
    final PayWebDialog owner;

    PayWebViewClient(PayWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the WebView skips the sms: URL; false lets every other URL load in place.
        if (url.startsWith("sms:")) {
            owner.openSms(url);
            return true;
        }
        return false;
    }
}
