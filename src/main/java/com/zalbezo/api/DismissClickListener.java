/*
 * Handles the upgrade dialog's negative button by closing the dialog; nothing else happens on
 * click.
 */
package com.zalbezo.api;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpgradeCheckCallback owner;

    DismissClickListener(final UpgradeCheckCallback owner) {

        this.owner = owner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
