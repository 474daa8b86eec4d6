/*
 * Handles the server's reply to an order report. A reply with status "1" and code "100" leads to a
 * purchase flow started through mHelper, using the order data from the reply. Any other status or
 * code, a parse error, or a failed request instead reports payment failure through onPayFailed.
 * The request's fields are read from owner.owner.owner, and its ctext field is written there.
 */
package app.welrenex.dialog;

import com.zalbezo.google.IabHelper;
import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback implements OnGoogleOrderListener {
    final PriceQueryCallback owner;

    OrderCallback(PriceQueryCallback owner){
        super();
        this.owner = owner;
    }
    @Override
    public void onFaile() {
        // A failed request goes straight to the payment-failure path without reading any reply.
        owner.owner.owner.onPayFailed();
    }

    @Override
    public void onSuccess(String onRequest) {
        // optString returns "" for a missing key, so the equals checks cannot fail on null. A body
        // that is not valid JSON falls to the JSONException handler.
        try {
            JSONObject jo = new JSONObject(onRequest);
            String status = jo.optString("status");
            String code = jo.optString("code");
            String message = jo.optString("message");

            if(status.equals("1")){


                if(code.equals("100")){
                    String data = jo.optString("data");
                    // If data is a nested object, optString returns its text, which is parsed
                    // again here.
                    JSONObject datajo = new JSONObject(data);
                    String ey_order_id = datajo.optString("ey_order_id");
                    String cp_order_id = datajo.optString("cp_order_id");
                    String skunet = datajo.optString("sku");
                    String amoutnet = datajo.optString("amount");


                    // Missing fields fall back to this request's values.
                    if(ZalbeZoUtil.isNullOrEmpty(amoutnet)){
                        amoutnet = owner.owner.owner.amount;
                    }
                    if(ZalbeZoUtil.isNullOrEmpty(skunet)){
                        skunet = owner.owner.owner.sku;
                    }
                    // The default is written into the shared request object, so later reads of
                    // ctext also see "ctext".
                    if(ZalbeZoUtil.isNullOrEmpty(owner.owner.owner.ctext)){
                        owner.owner.owner.ctext = "ctext";
                    }


                    //支付透传参数，以 $ 分隔
                    String repadload = owner.owner.owner.gameId + "$" + owner.owner.owner.coinName + "$" + owner.owner.owner.serverId
                            + "$" + owner.owner.owner.roleId + "$" + owner.owner.owner.sdkUid + "$" + amoutnet + "$"
                            + owner.owner.owner.product + "$" + cp_order_id + "$" + skunet + "$"
                            + owner.owner.owner.currencyCode + "$" + ey_order_id + "$" + owner.owner.owner.ctext;
                    // repadload holds twelve $-joined fields in a fixed order, such as
                    // "g1$coin$s1$r1$u1$9.99$p$cp1$sku1$USD$ey1$ctext". Anything reading it by
                    // position depends on that order. 10001 is the request code for this purchase.
                    try {
                        owner.owner.owner.mHelper.launchPurchaseFlow(owner.owner.owner.activity,skunet,10001,owner.owner.owner.purchaseFinishedListener,repadload);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        owner.owner.owner.onPayFailed();
                    }
                }else{
                    owner.owner.owner.onPayFailed();
                    EyouToast.showToast(owner.owner.owner.activity,message+"");
                }
            }else{
                owner.owner.owner.onPayFailed();
                EyouToast.showToast(owner.owner.owner.activity,message+"");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            owner.owner.owner.onPayFailed();
        }
    }
}
