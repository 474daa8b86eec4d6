package com.zalbezo.gp.listener;

/**
 * Answer of the Google order request (EyouApiClient.reportGoogleOrder).
 */
public interface OnGoogleOrderListener {
    void onSuccess(String response);

    /**
     * Failure carries no reason, so callers cannot tell the causes apart.
     */
    void onFaile();
}
