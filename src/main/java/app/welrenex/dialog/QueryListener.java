package app.welrenex.dialog;

import com.zalbezo.google.IabHelper;
import com.zalbezo.google.IabResult;
import com.zalbezo.google.Inventory;
import com.zalbezo.google.Purchase;
import com.zalbezo.tool.LogUtil;

import java.util.ArrayList;

/**
 * First step of a Google pay: an owned, unconsumed purchase of the SKU is reported and consumed;
 * otherwise the SKU's price is queried, which orders and buys it.
 */
class QueryListener implements IabHelper.QueryInventoryFinishedListener {
    final GooglePayManager owner;

    QueryListener(GooglePayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        LogUtil.d("query inventory: " + result);
        if (result.isFailure()) {
            owner.onPayFailed();
            return;
        }
        Purchase purchase = inventory.getPurchase(owner.sku);
        // Play refuses a second buy of an owned item, so an unconsumed one is handled first; only
        // purchases passing hasPayload count.
        if (purchase != null && owner.hasPayload(purchase)) {
            owner.handlePurchase(purchase);
            return;
        }
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(owner.sku);
        // The price answer, not this listener, goes on to order and buy the SKU.
        owner.querySkuDetails(owner.activity, skuList, new PriceQueryCallback(this));
    }
}
