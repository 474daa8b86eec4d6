package app.purchase.ui;

import com.zalbezo.gp.listener.OnGooglePayListener;

/**
 * Google pay result of the free-purchase dialog's purchase: on success the order is confirmed and
 * the purchase reported. Pays that the dialog did not start are ignored.
 */
class FreePurchasePayListener implements OnGooglePayListener {
    final FreePurchaseDialog dialog;

    FreePurchasePayListener(FreePurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // Clearing the flag first makes a repeated success confirm and report only once.
        if (dialog.purchaseStarted) {
            dialog.purchaseStarted = false;
            new ConfirmPurchaseListener(dialog).onSuccess();
            dialog.handler.sendEmptyMessage(dialog.MSG_PURCHASE_SUCCESS);
        }
    }

    @Override
    public void onFaile() {
        // A failure only clears the flag; nothing is reported.
        dialog.purchaseStarted = false;
    }
}
