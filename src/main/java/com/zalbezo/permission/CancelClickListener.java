/*
 * Negative button of both the rationale dialog and the denied dialog: reports the request as
 * denied to the requester's listener, and nothing more is asked.
 */
package com.zalbezo.permission;

import android.content.DialogInterface;

/**
 * Gives up: the permissions stay denied.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final PermissionRequester requester;

    CancelClickListener(final PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.listener.onDenied();
    }
}
