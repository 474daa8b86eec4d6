/*
 * Holds the permissions and dialog texts for PermissionRequester. The setters chain by returning
 * this, and build returns the same instance, so the builder itself is the configuration the
 * requester keeps and reads later. showRationale and showDenied both go through show. Each pairs
 * its own message and positive text with the shared cancelText on the negative button. A field
 * left unset is passed on as null.
 */
package com.zalbezo.permission.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The permissions to ask for and the texts of the rationale and denied dialogs.
 */
public class PermissionDialogBuilder {

    /**
     * Must be set before PermissionRequester.request, since isGranted and the fragment's request
     * both read it.
     */
    private String[] permissions;
    private String deniedMessage;
    private String cancelText;
    private String settingText;
    private String rationaleMessage;
    private String resumeText;

    public PermissionDialogBuilder setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionDialogBuilder setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public PermissionDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PermissionDialogBuilder setSettingText(String settingText) {
        this.settingText = settingText;
        return this;
    }

    public PermissionDialogBuilder setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionDialogBuilder setResumeText(String resumeText) {
        this.resumeText = resumeText;
        return this;
    }

    /**
     * Performs no checks and makes no copy; later setter calls still change what the requester
     * sees.
     */
    public PermissionDialogBuilder build() {
        return this;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /** Why the permissions are needed: resume asks again, cancel gives up. */
    public AlertDialog showRationale(Activity activity, DialogInterface.OnClickListener resume, DialogInterface.OnClickListener cancel) {
        return show(activity, rationaleMessage, resumeText, resume, cancel);
    }

    /** The permissions stay denied: setting opens the app's settings, cancel gives up. */
    public AlertDialog showDenied(Activity activity, DialogInterface.OnClickListener setting, DialogInterface.OnClickListener cancel) {
        return show(activity, deniedMessage, settingText, setting, cancel);
    }

    private AlertDialog show(Activity activity, String message, String positiveText,
                             DialogInterface.OnClickListener positive, DialogInterface.OnClickListener cancel) {
        // The dialog is not cancelable, so back and outside taps don't dismiss it, and the flow
        // goes on through one of the two buttons. The dialog is shown here and also returned.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(cancelText, cancel)
                .show();
    }
}
