package app.welrenex.dialog;

import com.zalbezo.google.IabHelper;
import com.zalbezo.google.IabResult;
import com.zalbezo.tool.LogUtil;

/**
 * Marks Google billing as ready once the billing service is bound and supports in-app items.
 */
class SetupListener implements IabHelper.OnIabSetupFinishedListener {
    final GooglePayManager owner;

    SetupListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        LogUtil.d("billing setup: " + result);
        // Set either way, so a later failed setup also clears an earlier ready flag.
        owner.setupFinished = result.isSuccess();
    }
}
