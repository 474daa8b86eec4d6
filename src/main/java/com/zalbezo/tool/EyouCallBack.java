package com.zalbezo.tool;

import okhttp3.Call;

/**
 * Answer of an EyouHttpUtil request, delivered on the main thread.
 */
public interface EyouCallBack {

    /**
     * EyouHttpUtil always passes 0 as id.
     */
    void onResponse(String response, int id);

    void onError(Call call, Exception e, int id);
}
