package app.welrenex.dialog;

import com.zalbezo.google.Purchase;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

/**
 * The server's check of a Google purchase; a network error counts as an empty answer.
 */
class PayResponseCallback implements EyouCallBack {
    final GooglePayManager owner;
    final Purchase purchase;

    PayResponseCallback(GooglePayManager owner, Purchase purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(String response, int id) {
        owner.onServerResponse(response, purchase);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.d("google pay check error " + e);
        // Network errors pass null, which onServerResponse must treat as an empty answer; the
        // purchase still goes along.
        owner.onServerResponse(null, purchase);
    }
}
