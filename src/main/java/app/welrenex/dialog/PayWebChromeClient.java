/*
 * Writes the web pay page's loading progress to the debug log. The dialog's views are not touched.
 */
package app.welrenex.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalbezo.tool.LogUtil;

/**
 * Logs the web pay page's loading progress.
 */
class PayWebChromeClient extends WebChromeClient {
    final PayWebDialog owner;

    PayWebChromeClient(PayWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress is the percentage WebView reports, from 0 to 100.
        LogUtil.d("pay page " + newProgress + "%");
    }
}
