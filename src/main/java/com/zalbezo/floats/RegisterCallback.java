/*
 * Receives the result of the account registration started by ContactClickListener. On success, it
 * re-enables the contact item, clears isContest, stores the returned uid as limsdkuid and opens
 * the bind dialog when isShowContact is "1". On failure, it re-enables the item and shows a toast.
 */
package com.zalbezo.floats;

import com.zalbezo.api.EyouSdkApi;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.SharedPreferencesUtils;

class RegisterCallback implements OnCallBackListener {
    final ContactClickListener parent;

    RegisterCallback(ContactClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String limsdkuid) {
        this.parent.contactLayout.setClickable(true);
        // isContest is cleared only after success, so a failed registration is tried again on the
        // next click.
        SharedPreferencesUtils.setParam(this.parent.floatLayout.activity, "isContest", false);
        SharedPreferencesUtils.setParam(this.parent.floatLayout.activity, "limsdkuid", limsdkuid);
        if (SharedPreferencesUtils.getParam(this.parent.floatLayout.activity, "isShowContact", "0").equals("1")) {
            EyouSdkApi.getInstance().showBindDialog(this.parent.floatLayout.activity, "0", "0", limsdkuid, new ContactSuccessCallback(this));
        }
    }

    @Override
    public void onFaile(String info) {
        this.parent.contactLayout.setClickable(true);
        EyouToast.showToast(this.parent.floatLayout.activity, "net error" + info);
    }
}
