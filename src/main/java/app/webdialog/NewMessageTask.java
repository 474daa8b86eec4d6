package app.webdialog;

import com.zalbezo.floats.FloatLayout;

/**
 * The IM page reported a new message: marks the float ball's new-message dot on the UI thread.
 */
class NewMessageTask implements Runnable {
    final ImWebDialog owner;

    NewMessageTask(ImWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the UI thread because it updates the float ball's views.
        FloatLayout.getInstance(owner.activity).refreshLayout();
    }
}
