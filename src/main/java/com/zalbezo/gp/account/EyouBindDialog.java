/*
 * Shows a name and password form in its constructor and binds the entered account when its one
 * button is tapped. The click closes the dialog and gives the user id with the trimmed name and
 * password to AccountManager.bindPasswordAccount. That call's outcome goes to the listener.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.tool.MResource;

/**
 * Game account form of BindManager.bindEyou: its name and password are bound to the user.
 */
class EyouBindDialog implements View.OnClickListener {
    final Activity activity;
    final String userId;
    final OnBindListener listener;
    Dialog dialog;
    EditText nameEdit;
    EditText passwordEdit;

    EyouBindDialog(Activity activity, String userId, OnBindListener listener) {
        this.activity = activity;
        this.userId = userId;
        this.listener = listener;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_eyou_bind"));
        nameEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_name"));
        passwordEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_mima"));
        dialog.findViewById(MResource.getIdByName(activity, "id", "btn_eyou_bind")).setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The password is trimmed but otherwise sent as typed. Empty fields are not checked and go
        // through as empty strings.
        AccountManager.getInstance().bindPasswordAccount(activity, userId,
                nameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), listener);
    }
}
