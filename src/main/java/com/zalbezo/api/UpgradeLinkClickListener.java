package com.zalbezo.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the upgrade link: an http or https URL goes to the browser, any other value is treated as a package
 * name for the Play Store.
 */
class UpgradeLinkClickListener implements DialogInterface.OnClickListener {

    final UpgradeCheckCallback owner;

    final String url;

    UpgradeLinkClickListener(final UpgradeCheckCallback owner, final String url) {

        this.owner = owner;
        this.url = url;

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            owner.context.startActivity(it);
        } else {
            Uri uri = Uri.parse("market://details?id=" + url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.setPackage("com.android.vending");
            // Without the store app the explicit market intent throws, so the store web page opens
            // instead.
            try {
                owner.context.startActivity(i);
            } catch (Exception ex) {
                owner.context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
            }
        }
    }
}
