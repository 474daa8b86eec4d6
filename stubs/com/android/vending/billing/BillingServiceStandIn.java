// Stand-in for the Play Store's in-app billing v3 service (com.android.vending.billing): it answers
// unpaid. Billing v3 is supported, SKU details come from the SKUs a test registers (addSku), a buy
// gives a PendingIntent that leads nowhere (no payment UI), and nothing is owned until a test's own
// setPurchase call completes a buy. Register it as the binder the app binds to
// ("com.android.vending.billing.InAppBillingService.BIND").
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	/** sku -> SKU details JSON. */
	private final Map<String, JSONObject> skus = new LinkedHashMap<String, JSONObject>();
	/** sku -> the last buy asked for: {packageName, type, developerPayload}. */
	private final Map<String, String[]> pendingBuys = new LinkedHashMap<String, String[]>();
	/** purchaseToken -> purchase JSON; what is owned. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
	/** purchaseToken -> the signature a test's own setSignature call gave it. */
	private final Map<String, String> signed = new LinkedHashMap<String, String>();

	public BillingServiceStandIn(Context context) {
		this.context = context;
	}

	/** Test setup: a product on sale, e.g. ("gold_100", "inapp", 990000, "USD", "100 gold"). */
	public synchronized void addSku(String sku, String type, long priceMicros, String currencyCode, String title) {
		try {
			skus.put(sku, new JSONObject().put("productId", sku).put("type", type)
					.put("price", String.format(Locale.US, "%s %.2f", currencyCode, priceMicros / 1e6))
					.put("price_amount_micros", priceMicros).put("price_currency_code", currencyCode)
					.put("title", title).put("description", title));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Test only: the user pays for sku. Completes the buy last asked for that sku (its package, type
	 * and payload), makes it owned, and returns the result data the buy activity would send back
	 * (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE; no Google signature here: see setSignature).
	 */
	public synchronized Intent setPurchase(String sku) {
		String[] buy = pendingBuys.remove(sku);
		if (buy == null) {
			buy = new String[] { context.getPackageName(), "inapp", "" };
		}
		String token = UUID.randomUUID().toString();
		JSONObject purchase;
		try {
			purchase = new JSONObject().put("orderId", "GPA.standin-" + token.substring(0, 8))
					.put("packageName", buy[0]).put("productId", sku).put("itemType", buy[1])
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", buy[2]).put("purchaseToken", token);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		owned.put(token, purchase);
		// The signature extra is always empty here, where the Play service sends a signature of
		// the purchase data.
		return new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
	}

	/** Test only: the signature that getPurchases returns with the purchase of this INAPP_PURCHASE_DATA. */
	public synchronized void setSignature(String purchaseData, String signature) throws JSONException {
		signed.put(new JSONObject(purchaseData).getString("purchaseToken"), signature);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		boolean knownType = "inapp".equals(type) || "subs".equals(type);
		return apiVersion >= 3 && knownType ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle reply = new Bundle();
		ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (asked == null) {
			reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return reply;
		}
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : asked) {
			JSONObject d = skus.get(sku);
			if (d != null && d.optString("type").equals(type)) {
				details.add(d.toString());
			}
		}
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		reply.putStringArrayList("DETAILS_LIST", details);
		return reply;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle reply = new Bundle();
		JSONObject d = skus.get(sku);
		if (d == null || !d.optString("type").equals(type)) {
			reply.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return reply;
		}
		for (JSONObject p : owned.values()) {
			if (p.optString("productId").equals(sku) && p.optString("packageName").equals(packageName)) {
				reply.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
				return reply;
			}
		}
		pendingBuys.put(sku, new String[] { packageName, type, developerPayload == null ? "" : developerPayload });
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
				.putExtra("type", type).putExtra("packageName", packageName);
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), buy,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return reply;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// Every owned purchase comes back in one reply: continuationToken is ignored and no
		// INAPP_CONTINUATION_TOKEN is set, unlike the Play service, which may page them.
		for (JSONObject p : owned.values()) {
			if (p.optString("packageName").equals(packageName) && p.optString("itemType").equals(type)) {
				items.add(p.optString("productId"));
				data.add(p.toString());
				String signature = signed.get(p.optString("purchaseToken"));
				signatures.add(signature == null ? "" : signature);
			}
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return reply;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		JSONObject p = owned.get(purchaseToken);
		if (p == null || !p.optString("packageName").equals(packageName)) {
			return RESULT_ITEM_NOT_OWNED;
		}
		owned.remove(purchaseToken);
		return RESULT_OK;
	}
}
