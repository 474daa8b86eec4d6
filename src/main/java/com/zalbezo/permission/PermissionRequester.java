/*
 * Callers use with(activity).request(builder, listener). When every permission is already granted,
 * the listener hears at once; otherwise ask attaches the headless PermissionFragment and starts
 * the system request. Each answer reaches onRequestResult. It reports a grant, or on the first
 * refusal shows the rationale dialog, whose resume button calls ask again, and on later refusals
 * the denied dialog. That dialog's setting button opens the app details page, and
 * EyouPermission.onActivityResult passes its return to onSettingResult for the final answer.
 */
package com.zalbezo.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zalbezo.permission.dialog.PermissionDialogBuilder;

/**
 * Asks for runtime permissions: a first refusal shows the rationale dialog, a second one the
 * denied dialog, whose setting button opens the app's settings (back through EyouPermission).
 */
public class PermissionRequester {

    /**
     * A fixed tag lets ask find and reuse a fragment already added to the activity instead of
     * stacking new ones.
     */
    static final String FRAGMENT_TAG = "eyou_permission";

    final Activity activity;
    PermissionDialogBuilder dialog;
    PermissionListener listener;
    /**
     * Set once per requester, so the rationale appears at most once: refuse, resume, refuse again,
     * and the denied dialog follows.
     */
    boolean rationaleShown = false;

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public void request(PermissionDialogBuilder dialog, PermissionListener listener) {
        this.dialog = dialog;
        this.listener = listener;
        if (isGranted()) {
            listener.onGranted();
        } else {
            ask();
        }
    }

    /**
     * Fails on the first permission not granted. An empty array leaves the loop unrun and counts
     * as granted.
     */
    boolean isGranted() {
        for (String permission : dialog.getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void ask() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment at once, so it is already attached when request is
            // called on it next.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.request(this);
    }

    /** Answer of the system permission request. */
    void onRequestResult() {
        if (isGranted()) {
            listener.onGranted();
        } else if (!rationaleShown) {
            rationaleShown = true;
            dialog.showRationale(activity, new ResumeClickListener(this), new CancelClickListener(this));
        } else {
            dialog.showDenied(activity, new SettingClickListener(this), new CancelClickListener(this));
        }
    }

    void openSettings() {
        // Stored statically before the settings page starts, because only EyouPermission gets the
        // activity result; the activity must forward onActivityResult there.
        EyouPermission.pending = this;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, EyouPermission.REQUEST_CODE_SETTING);
    }

    /** Back from the settings page. */
    void onSettingResult() {
        // After the settings page no further dialog is shown: the answer is a grant or a denial.
        if (isGranted()) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }
}
