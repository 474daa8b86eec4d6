/*
 * Two requests are chained through one object. onSuccess of the address lookup starts
 * queryFloatShare with this same object as its listener, and onShareInfo turns that answer into an
 * ACTION_SEND chooser. An error reaching onFaile ends as a toast.
 */
package com.zalbezo.floats;

import android.content.Intent;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnShareInfoListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.MResource;

/**
 * Once the server address is known, fetches the share info and hands its text and link to the
 * system share sheet.
 */
class ShareCallback implements OnCallBackListener, OnShareInfoListener {
    final ShareClickListener parent;

    ShareCallback(ShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String url) {
        EyouApiClient.getInstance().queryFloatShare(this.parent.layout.activity, this);
    }

    @Override
    public void onShareInfo(String sharePic, String content, String url, String appUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the content, one space, then the link; for content "Play now" and url
        // "u" the extra reads "Play now u".
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        this.parent.layout.activity.startActivity(Intent.createChooser(intent, this.parent.layout.activity.getString(MResource.getIdByName(this.parent.layout.activity, "string", "float_menu_share"))));
    }

    @Override
    public void onFaile(String error) {
        EyouToast.showToast(this.parent.layout.activity, error);
    }
}
