package app.welrenex.dialog;

import com.zalbezo.google.IabHelper;
import com.zalbezo.google.IabResult;
import com.zalbezo.google.Purchase;
import com.zalbezo.tool.LogUtil;

/**
 * End of a Google pay: a purchase that the server credited succeeds once consumed. A purchase
 * consumed without credit was already reported as failed.
 */
class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final GooglePayManager owner;

    ConsumeListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        LogUtil.d("consume finished: " + result);
        // Without credit the failure was already reported; returning here avoids a second report.
        if (!owner.credited) {
            return;
        }
        // Cleared first so one credit yields one result.
        owner.credited = false;
        if (result.isSuccess()) {
            owner.onPaySuccess();
        } else {
            owner.onPayFailed();
        }
    }
}
