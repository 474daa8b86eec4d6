/*
 * Settings only wait in fields until show() turns them into an AlertDialog, so setters called
 * after show() have no effect until show() runs again. Each show() dismisses the dialog it built
 * before and builds a new one.
 */
package com.zalbezo.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A simple message dialog: title, message and two buttons whose View.OnClickListeners run on a
 * tap (they dismiss the dialog themselves). Setters return the dialog; show() builds it.
 */
public class MaterialDialog {
    private final Context context;
    private AlertDialog alertDialog;
    private String title;
    private String message;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;
    /**
     * False unless set, so by default a tap outside leaves the dialog open.
     */
    private boolean canceledOnTouchOutside;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    public MaterialDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MaterialDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public void show() {
        // Without this, a second show() would leave the earlier dialog on screen, with only the
        // new one reachable through dismiss().
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positiveText != null) {
            // Added with a null listener only so that the dialog creates the button; its real
            // handler is attached after show().
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alertDialog.show();
        // The buttons are looked up only after show(), because AlertDialog creates them when it is
        // first shown. Replacing a button's click handler also drops the dialog's automatic
        // dismiss on that button.
        if (positiveText != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeText != null) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
