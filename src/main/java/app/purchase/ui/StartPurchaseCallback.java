/*
 * Writes the server's reply to starting a free purchase order to the debug log. Neither outcome
 * changes any state or calls back into the owning listener, so a refusal shows only in the log.
 */
package app.purchase.ui;

import com.zalbezo.gp.listener.OnFreePurchaseRefundListener;
import com.zalbezo.tool.LogUtil;

/**
 * Server answer to the start ("1") of a free purchase order.
 */
class StartPurchaseCallback implements OnFreePurchaseRefundListener {
    final StartPurchaseListener owner;

    StartPurchaseCallback(StartPurchaseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        // The server's raw reply is logged unchanged.
        LogUtil.d("free purchase start confirmed: " + result);
    }

    @Override
    public void onFailed(String error) {
        LogUtil.d("free purchase start not confirmed: " + error);
    }
}
