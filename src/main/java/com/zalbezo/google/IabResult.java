package com.zalbezo.google;

/**
 * Outcome of a billing operation: the billing service's response code (0 is success) and a note.
 */
public class IabResult {
    final int response;
    final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only 0 is success. User cancel (1) and HELPER_ERROR (-1) both count as failure.
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult " + response + ": " + message;
    }
}
