package app.welrenex.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the pay page's loading progress, and hides the bar once it is loaded.
 */
class WelrenexPayWebChromeClient extends WebChromeClient {
    final WelrenexPayDialog owner;

    WelrenexPayWebChromeClient(WelrenexPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        owner.progressBar.setProgress(newProgress);
        // At 100 the page is loaded and the bar hides; a new load below 100 shows it again.
        owner.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
