package app.welrenex.dialog;

/**
 * Closes the web pay dialog on the UI thread; the next open builds a new one with its own order.
 */
class DismissTask implements Runnable {
    final PayWebDialog owner;

    DismissTask(PayWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        // Cleared even when no dialog was built, so the next open starts fresh.
        PayWebDialog.instance = null;
    }
}
