/*
 * consumeAsync posts this to the helper's main-looper handler. consumeAsync therefore returns
 * before the consume runs; consume then frees the async slot and tells the listener.
 */
package com.zalbezo.google;

/**
 * Runs IabHelper.consumeAsync's consume on the main thread.
 */
class ConsumeTask implements Runnable {
    final IabHelper owner;
    final Purchase purchase;
    final IabHelper.OnConsumeFinishedListener listener;

    ConsumeTask(IabHelper owner, Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        this.owner = owner;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.consume(purchase, listener);
    }
}
