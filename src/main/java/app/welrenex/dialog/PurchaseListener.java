package app.welrenex.dialog;

import com.zalbezo.google.IabHelper;
import com.zalbezo.google.IabResult;
import com.zalbezo.google.Purchase;
import com.zalbezo.tool.LogUtil;

/**
 * Result of the Play purchase flow: a verified purchase goes to the server check.
 */
class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final GooglePayManager owner;

    PurchaseListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        LogUtil.d("purchase finished: " + result);
        // A failed flow reports failure and stops; only a successful one reaches the server check
        // through handlePurchase.
        if (result.isFailure()) {
            owner.onPayFailed();
            return;
        }
        owner.handlePurchase(purchase);
    }
}
