package app.webdialog;

/**
 * Closes the IM dialog on the UI thread when the page calls closeIM.
 */
class CloseImTask implements Runnable {
    final ImWebDialog owner;

    CloseImTask(ImWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dialog dismissal belongs on the UI thread, so this runs posted there.
        owner.dismiss();
    }
}
