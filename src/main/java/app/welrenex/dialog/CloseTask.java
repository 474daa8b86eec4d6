package app.welrenex.dialog;

/**
 * Closes the Welrenex pay dialog on the UI thread when the page's script asks for it.
 */
class CloseTask implements Runnable {
    final WelrenexPayDialog owner;

    CloseTask(WelrenexPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Page script calls arrive off the UI thread, so close is posted.
        owner.close();
    }
}
