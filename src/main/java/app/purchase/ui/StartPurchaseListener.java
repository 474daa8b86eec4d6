/*
 * On success, confirms the Google order for the dialog's PayParam with status "1";
 * FreePurchaseDialog.onClick calls this directly just before starting payment.
 */
package app.purchase.ui;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.PurchaseSuccessListener;

class StartPurchaseListener implements PurchaseSuccessListener {
    final FreePurchaseDialog purchaseDialog;

    StartPurchaseListener(FreePurchaseDialog purchaseDialog) {
        this.purchaseDialog = purchaseDialog;
    }

    @Override
    public void onSuccess() {
        EyouApiClient.getInstance().confirmGoogleOrder(FreePurchaseDialog.activity, purchaseDialog.payParam, "1", new StartPurchaseCallback(this));
    }
}
