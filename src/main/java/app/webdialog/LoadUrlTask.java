package app.webdialog;

/**
 * Loads the IM page on the UI thread.
 */
class LoadUrlTask implements Runnable {
    final ImWebDialog owner;
    final String url;

    LoadUrlTask(ImWebDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // A WebView must be called on its own thread, the UI thread.
        owner.webView.loadUrl(url);
    }
}
