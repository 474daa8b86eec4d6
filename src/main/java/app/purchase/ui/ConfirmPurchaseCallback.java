/*
 * Writes the server's reply to confirming a free purchase order to the debug log. Neither outcome
 * changes any state or calls back into the owning listener, so a refusal is visible only in the
 * log.
 */
package app.purchase.ui;

import com.zalbezo.gp.listener.OnFreePurchaseRefundListener;
import com.zalbezo.tool.LogUtil;

/**
 * Server answer to the confirmation ("2") of a paid free purchase order.
 */
class ConfirmPurchaseCallback implements OnFreePurchaseRefundListener {
    final ConfirmPurchaseListener owner;

    ConfirmPurchaseCallback(ConfirmPurchaseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        // The result is the server's raw reply string, logged as is.
        LogUtil.d("free purchase order confirmed: " + result);
    }

    @Override
    public void onFailed(String error) {
        LogUtil.d("free purchase order not confirmed: " + error);
    }
}
