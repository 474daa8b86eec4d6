/*
 * Handles the server reply to device login. On status "1" it unwraps the data field as a second
 * JSON object and copies the bound flags and user id into preferences. It then reports the login
 * event, sets loginType to "AndroidId" and hands user_id and cp_sign to the listener. Any other
 * status toasts the server message and reports failure. A network error shows a retry dialog
 * through the manager's shared dialog field and also reports failure.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.content.Context;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.frame.MaterialDialog;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceLoginCallback implements EyouCallBack
{

    final AccountManager accountManager;
    final String action;
    final Context context;
    final OnSLGLoginListener listener;

    /**
     * action is used only in the log lines, and the retry listener receives this whole callback.
     */
    DeviceLoginCallback(AccountManager accountManager, String action, Context context, OnSLGLoginListener listener)
    {
        this.accountManager = accountManager;
        this.action = action;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s, int i)
    {
        LogUtil.d("loginForAndroidId  : action\uFF1A" + action + "response" + s);
        final String datastr;
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            String status = jsonobject.optString("status");
            final String code = jsonobject.optString("code");
            final String message = jsonobject.optString("message");
            final String is_new_user = jsonobject.optString("is_new_user");
            // optString yields "" for a missing status, so a reply without one takes the failure
            // branch.
            if (status.equals("1"))
            {
                // data is itself a JSON string. If it is missing, optString gives "" and new
                // JSONObject("") throws, which the catch turns into onLoginFailed before any
                // preference is written.
                datastr = jsonobject.optString("data");
                jsonobject = new JSONObject(datastr);

                final String user_id = jsonobject.optString("user_id");
                final String cp_sign = jsonobject.optString("cp_sign");
                final String facebook_is_bound = jsonobject.optString("facebook_is_bound");
                final String is_bound_google = jsonobject.optString("google_is_bound");
                final String is_bound_eyou = jsonobject.optString("eyou_is_bound");
                String is_bound_email = jsonobject.optString("email_is_bound");
                String is_bound_mobile = jsonobject.optString("phone_is_bound");
                // Each flag is stored exactly as sent, so a field absent from data is saved as an
                // empty string.
                SharedPreferencesUtils.setParam(context, "phone_is_bound", is_bound_mobile);
                SharedPreferencesUtils.setParam(context, "email_is_bound", is_bound_email);
                SharedPreferencesUtils.setParam(context, "facebook_is_bound", facebook_is_bound);
                SharedPreferencesUtils.setParam(context, "google_is_bound", is_bound_google);
                SharedPreferencesUtils.setParam(context, "eyou_is_bound", is_bound_eyou);
                SharedPreferencesUtils.setParam(context, "eyou_user_id", user_id);
                //上报登录事件
                LanucherMonitor.getInstance().loginTrack(context, user_id, "");
                // Written only after a successful reply, so loginWithSavedType picks device login
                // next time.
                SharedPreferencesUtils.setParam(context, "loginType", "AndroidId");
                listener.onLoginSuccessful(user_id, cp_sign);
            }else {
                // The cast requires the context passed to loginDevice to be an Activity.
                EyouToast.show((Activity) context, message + "");
                listener.onLoginFailed(message);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            listener.onLoginFailed(jsonexception.toString());
        }
    }

    @Override
    public void onError(Call call, Exception exception, int i)
    {
        LogUtil.d("loginForAndroidId : " + action + " arg1" + exception);
        // The previous dialog is dismissed before the field is overwritten, so a second failure
        // does not leave it open behind the new one.
        if (accountManager.dialog != null)
        {
            accountManager.dialog.dismiss();
        }
        // Title, message and button texts are looked up by resource name through MResource at run
        // time.
        MaterialDialog materialdialog = (new MaterialDialog(context)).setTitle(context.getString(MResource.getIdByName(context, "string", "net_login_tip")));
        materialdialog = materialdialog.setMessage(context.getString(MResource.getIdByName(context, "string", "net_login_message")));
        accountManager.dialog = materialdialog.setPositiveButton(context.getString(MResource.getIdByName(context, "string", "net_login_positive_button")), new RetryLoginClickListener(this));
        accountManager.dialog.show();
        // The listener is told of the failure at once; it does not wait for the user to press the
        // retry button.
        listener.onLoginFailed(exception.toString());
    }
}
