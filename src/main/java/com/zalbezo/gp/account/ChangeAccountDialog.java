/*
 * Builds and shows the dialog in its constructor, finding views by resource name through
 * MResource, and listens to its three buttons itself. Each click closes the dialog and starts one
 * login through AccountManager. Only the password login reports back through this object, which
 * saves the name and the processed password before passing the result on. The Facebook and Google
 * logins report straight to the game's listener.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalbezo.api.EyouTool;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Dialog of EyouSDK.changeAccountLogin: logs in with Facebook, Google or a game account; the
 * result goes to the game's listener.
 */
public class ChangeAccountDialog implements View.OnClickListener, OnSLGLoginListener {
    final Activity activity;
    final OnSLGLoginListener listener;
    Dialog dialog;
    View facebookButton;
    View googleButton;
    View loginButton;
    EditText nameEdit;
    EditText passwordEdit;
    /**
     * Set only when the login button is tapped; both stay null until then.
     */
    String username;
    String password;

    public ChangeAccountDialog(Activity activity, OnSLGLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_change_account"));
        facebookButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_change_facebook"));
        googleButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_change_google"));
        loginButton = dialog.findViewById(MResource.getIdByName(activity, "id", "btn_change_login"));
        nameEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_name"));
        passwordEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_mima"));
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any login starts, so a failed login leaves no dialog open and a
        // new one is needed to try again.
        dialog.dismiss();
        if (v == facebookButton) {
            AccountManager.getInstance().loginFacebook(activity, listener);
        } else if (v == googleButton) {
            AccountManager.getInstance().loginWithGoogleSdk(activity, listener);
        } else if (v == loginButton) {
            username = nameEdit.getText().toString().trim();
            // The password is passed through EyouTool's Aes before it is sent. That processed
            // value, not the typed text, is what gets saved on success.
            password = EyouTool.getInstance().Aes(passwordEdit.getText().toString().trim());
            // Passing this instead of the game's listener routes the result through
            // onLoginSuccessful below. So credentials are saved only when this password login
            // succeeds.
            AccountManager.getInstance().loginWithPassword(activity, username, password, this);
        }
    }

    @Override
    public void onLoginSuccessful(String userId, String cpSign) {
        // the "Zalbezo" way of SLGlogin logs in again with these
        SharedPreferencesUtils.setParam(activity, "username", username);
        SharedPreferencesUtils.setParam(activity, "password", password);
        listener.onLoginSuccessful(userId, cpSign);
    }

    @Override
    public void onLoginFailed(String error) {
        // Failures are forwarded with nothing saved, so credentials saved earlier stay as they
        // were.
        listener.onLoginFailed(error);
    }
}
