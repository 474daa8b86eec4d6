package com.zalbezo.gp.listener;

/**
 * Told when a free purchase step succeeds.
 */
public interface PurchaseSuccessListener {
    /**
     * Carries no data; it only tells that the step went through.
     */
    void onSuccess();
}
