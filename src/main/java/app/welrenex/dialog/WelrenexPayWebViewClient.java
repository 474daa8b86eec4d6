package app.welrenex.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pay page's links in the dialog; "sms:" links open an SMS compose instead.
 */
class WelrenexPayWebViewClient extends WebViewClient {
    final WelrenexPayDialog owner;

    WelrenexPayWebViewClient(WelrenexPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True keeps the WebView off sms: URLs and hands them to sendSms; other URLs load in
        // place.
        if (url.startsWith("sms:")) {
            owner.sendSms(url);
            return true;
        }
        return false;
    }
}
