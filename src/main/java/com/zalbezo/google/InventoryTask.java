/*
 * Holds a helper and a listener so that, when run, it calls queryInventory on that helper, which
 * then reports to that listener.
 */
package com.zalbezo.google;

/**
 * Runs IabHelper.queryInventoryAsync's query on the main thread.
 */
class InventoryTask implements Runnable {
    final IabHelper owner;
    final IabHelper.QueryInventoryFinishedListener listener;

    InventoryTask(IabHelper owner, IabHelper.QueryInventoryFinishedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The query runs on whichever thread runs this task.
        owner.queryInventory(listener);
    }
}
