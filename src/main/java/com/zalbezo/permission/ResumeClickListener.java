/*
 * Positive button of the rationale dialog: calls ask again, and because rationaleShown is already
 * set, a further refusal leads to the denied dialog.
 */
package com.zalbezo.permission;

import android.content.DialogInterface;

/**
 * Rationale dialog: asks for the permissions again.
 */
class ResumeClickListener implements DialogInterface.OnClickListener {

    final PermissionRequester requester;

    ResumeClickListener(final PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requester.ask();
    }
}
