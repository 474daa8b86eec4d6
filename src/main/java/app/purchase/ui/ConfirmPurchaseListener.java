/*
 * When notified of success, asks the shared EyouApiClient to confirm the Google order for the
 * dialog's PayParam, passing status "2".
 */
package app.purchase.ui;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.PurchaseSuccessListener;

class ConfirmPurchaseListener implements PurchaseSuccessListener {
    final FreePurchaseDialog purchaseDialog;

    ConfirmPurchaseListener(FreePurchaseDialog purchaseDialog) {
        this.purchaseDialog = purchaseDialog;
    }

    @Override
    public void onSuccess() {
        EyouApiClient.getInstance().confirmGoogleOrder(FreePurchaseDialog.activity, purchaseDialog.payParam, "2", new ConfirmPurchaseCallback(this));
    }
}
