package app.purchase.ui;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.PurchaseSuccessListener;

/**
 * After a purchase succeeds, confirms the order with the server using status "2" and the dialog's
 * PayParam.
 */
class ConfirmPurchaseListener implements PurchaseSuccessListener {
    final PurchaseDialog purchaseDialog;

    ConfirmPurchaseListener(PurchaseDialog purchaseDialog) {
        this.purchaseDialog = purchaseDialog;
    }

    @Override
    public void onSuccess() {
        EyouApiClient.getInstance().confirmGoogleOrder(PurchaseDialog.activity, purchaseDialog.payParam, "2", new ConfirmPurchaseCallback(this));
    }
}
