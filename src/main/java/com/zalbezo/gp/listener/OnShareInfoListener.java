package com.zalbezo.gp.listener;

/**
 * Share content of the float share button (EyouApiClient.queryFloatShare).
 */
public interface OnShareInfoListener {
    /**
     * Four texts: the picture, the content, the web url and the app url.
     */
    void onShareInfo(String sharePic, String content, String url, String appUrl);

    void onFaile(String error);
}
