/*
 * Receives the queried store prices. For each entry it saves the currency code on the shared
 * request object and in shared preferences, then reports the order through EyouApiClient with an
 * OrderCallback that carries the purchase on. An empty list or a failed query reports payment
 * failure.
 */
package app.welrenex.dialog;

import com.zalbezo.api.EyouApiClient;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PriceQueryCallback implements OnQueryPricesListener {
    final QueryListener owner;

    PriceQueryCallback(QueryListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public void querySuccess(ArrayList<String> prices) {
        LogUtil.d("querySuccess");
        if (prices.size() == 0) {
            owner.owner.onPayFailed();
            LogUtil.i("queryFaile responseList 为 0 ");
        }else{

            // One order report is sent per entry, so two entries produce two reports and two
            // OrderCallbacks.
            for (String responseItem : prices) {

                try {
                    JSONObject jsonObject = new JSONObject(responseItem);

                    // getString throws when price_currency_code is missing. That entry is then
                    // skipped without calling onPayFailed.
                    owner.owner.currencyCode = jsonObject.getString("price_currency_code");
                    SharedPreferencesUtils.setParam(owner.owner.activity,"currency_code",owner.owner.currencyCode);
                    LogUtil.d("currency_code" + owner.owner.currencyCode);
                    EyouApiClient.getInstance().reportGoogleOrder(owner.owner.activity, owner.owner.gameId, owner.owner.serverId,
                            owner.owner.roleId, owner.owner.sdkUid, owner.owner.product, owner.owner.amount, owner.owner.coOrderId,
                            owner.owner.sku,owner.owner.coinName,owner.owner.ctext, new OrderCallback(this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void queryFaile() {
        owner.owner.onPayFailed();
        LogUtil.i("queryFaile");
    }
}
