/*
 * Created through the static show method, which builds the object and then calls initView. The
 * screen reads each account's bound flag from saved preferences through BindManager.isBound. It
 * relabels and disables the buttons of bound accounts and hides the email field and button once
 * email is bound. Clicks start the matching bind with this object as listener, so a successful
 * Facebook, Google or game-account bind calls refresh. The email bind reports to EmailBindListener
 * instead, which only shows the server's message.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;

/**
 * Account screen of EyouSDK.showUserAccount: shows the saved bound flags and offers the Facebook,
 * Google, game account and email binds for the unbound ones. The sdkuid is the user id bound to.
 */
public class UserAccountDialog implements View.OnClickListener, OnBindListener {
    final Activity activity;
    final String userId;
    Dialog dialog;
    Button facebookButton;
    Button googleButton;
    Button eyouButton;
    EditText emailEdit;
    Button emailButton;

    UserAccountDialog(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * sdkuid becomes the user id that every bind started from this screen targets.
     */
    public static UserAccountDialog show(Activity activity, String serverid, String roleid, String sdkuid) {
        UserAccountDialog accountDialog = new UserAccountDialog(activity, sdkuid);
        accountDialog.initView();
        return accountDialog;
    }

    void initView() {
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog"));
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_user_account"));
        facebookButton = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_account_facebook"));
        googleButton = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_account_google"));
        eyouButton = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_account_eyou"));
        emailEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_account_email"));
        emailButton = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_account_email"));
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        eyouButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        // refresh runs before show, so the screen opens with the current labels; it needs the
        // views found above.
        refresh();
        dialog.show();
    }

    /** Shows each account as bound, or as a bind button when its flag is not "1". */
    void refresh() {
        showFlag(facebookButton, "facebook_is_bound", "slg_facebook");
        showFlag(googleButton, "google_is_bound", "slg_google");
        showFlag(eyouButton, "eyou_is_bound", "slg_eyou");
        // The email row has no label to change, so both its views are hidden together when bound
        // and shown otherwise.
        int email = isBound("email_is_bound") ? View.GONE : View.VISIBLE;
        emailEdit.setVisibility(email);
        emailButton.setVisibility(email);
    }

    private void showFlag(Button button, String key, String name) {
        boolean bound = isBound(key);
        String account = activity.getString(MResource.getIdByName(activity, "string", name));
        // The label is a format string filled with the account's name. For example, when
        // google_is_bound is not "1", slg_bind_text is filled with the slg_google text. A bound
        // button is disabled, so the same bind cannot be started again from it.
        button.setText(activity.getString(MResource.getIdByName(activity, "string", bound ? "slg_bound_text" : "slg_bind_text"), account));
        button.setEnabled(!bound);
    }

    private boolean isBound(String key) {
        return BindManager.getInstance().isBound(activity, key);
    }

    @Override
    public void onClick(View v) {
        if (v == facebookButton) {
            BindManager.getInstance().bindFacebook(activity, userId, this);
        } else if (v == googleButton) {
            BindManager.getInstance().bindGoogle(activity, userId, this);
        } else if (v == eyouButton) {
            BindManager.getInstance().bindEyou(activity, userId, this);
        } else if (v == emailButton) {
            // The email bind does not use this as listener, so its success never calls refresh,
            // and the email row stays until the screen is built again.
            AccountManager.getInstance().bindEmail(activity, userId, emailEdit.getText().toString().trim(), new EmailBindListener(this));
        }
    }

    @Override
    public void onSuccess(String result) {
        // Re-reads the saved flags, so a bind shows as done only if its answer has already saved
        // the flag as "1".
        refresh();
    }

    /** The bind callbacks show the failure themselves. */
    @Override
    public void onFaile(String error) {
        LogUtil.d("account bind failed " + error);
    }
}
