/*
 * Runs an in-app purchase through IabHelper, reports it to the game's payment server, and only
 * then consumes it. pay stores and checks the order, checks that the Play Store is installed, then
 * starts an async inventory query; the setup, query, purchase and consume listeners are each built
 * with this shared manager. handlePurchase passes a purchase to consumeOrReport, which splits the
 * developer payload and posts it, and onServerResponse uses the reply to decide whether to
 * consume. Setup started by init must finish before pay or querySkuDetails can proceed.
 */
package app.welrenex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.api.ApiManager;
import com.zalbezo.google.IabHelper;
import com.zalbezo.google.Purchase;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GooglePayManager {
	private static GooglePayManager instance = null;

	public static GooglePayManager getInstance() {
		if (instance == null) {
			synchronized (GooglePayManager.class) {
				if (instance == null) {
					instance = new GooglePayManager();
				}
			}
		}
		return instance;
	}

	Activity activity;
	boolean setupFinished = false;

	/**
	 * Builds a new IabHelper from the googleKey held by ApiManager and starts its setup with a
	 * SetupListener for this manager. Because setupFinished is cleared first, every call replaces
	 * the previous helper, and while the flag stays false, pay and querySkuDetails only call init
	 * again and fail.
	 */
	@SuppressWarnings("deprecation")
	public void init(Context context) {
		payState = 1;
		setupFinished = false;
		LogUtil.i("base64EncodedPublicKey=  " + ApiManager.getInstance(context).googleKey);
		mHelper = new IabHelper(context, ApiManager.getInstance(context).googleKey);

		if (!setupFinished) {
			mHelper.startSetup(new SetupListener(this));
		}
	}

	IabHelper mHelper;
	private boolean enabled = true;

	/**
	 * It is private and only logged in querySkuDetails, and nothing in this class assigns it, so
	 * it stays 0.
	 */
	private int billingRetryNum;
	private com.zalbezo.gp.listener.OnPayDialogListener dialogListener;
	private OnGooglePayListener payListener;

	public void setPayListener(OnGooglePayListener pl) {
		payListener = pl;
	}

	private IInAppBillingService billingService;

	public GooglePayManager() {

	}

	String extraData = "";
	public int payState = 0;

	/**
	 * Copies the arguments, plus the game id and coin name from ApiManager, into the order fields,
	 * turning a null ctext into an empty string. Invalid input only closes the dialog and shows a
	 * toast; later failures go through onPayFailed, which also tells payListener.
	 */
	public void pay(final Activity activity, String serverid, String uid, String lnid, String product, String amount,
			String coorderid, String sku, String ctext, com.zalbezo.gp.listener.OnPayDialogListener dialogListener) {

		if (ctext == null) {

			ctext = "";
		}
		this.dialogListener = dialogListener;
		this.activity = activity;
		gameId = ApiManager.getInstance(activity).gameId;
		coinName = ApiManager.getInstance(activity).coinName;
		this.product = product;
		roleId = uid;
		sdkUid = lnid;
		this.amount = amount;
		coOrderId = coorderid;
		serverId = serverid;
		this.ctext = ctext;

		this.sku = sku;

		LogUtil.d("sku" + sku);
		LogUtil.d("Gameid: " + gameId + "roleId:" + roleId + " sdkUid:" + sdkUid + " serverId:" + serverid
				+ " coOrderId:" + coorderid + " amount:" + amount + " product:" + product + "coin" + coinName + "Ctext"
				+ ctext);

		// Any non-empty sku except the literal "0" is accepted, so both "" and "0" end the call
		// here.
		if (!TextUtils.isEmpty(sku) && !sku.equals("0")) {

		} else {
			if (dialogListener != null) {
				dialogListener.onClose();
			}
			EyouToast.showToast(activity, "sku不能为0或则NULL");
			return;
		}

		if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(sdkUid) || TextUtils.isEmpty(serverid)
				|| TextUtils.isEmpty(coorderid) || TextUtils.isEmpty(amount)) {

			if (dialogListener != null) {
				dialogListener.onClose();
			}

			EyouToast.showToast(activity, "请检查参数类型是否正确");
			return;
		}

		// Without the Play Store package, no billing is attempted and the failure is reported at
		// once.
		if (!isGooglePlayInstalled(activity)) {
			onPayFailed();
			return;
		}

		// Once setup is done, the purchase continues in queryInventoryListener. A query refused
		// because another async operation is in progress is reported as a failure.
		if (setupFinished) {
			try {
				mHelper.queryInventoryAsync(queryInventoryListener);
			} catch (IabHelper.IabAsyncInProgressException e1) {
				showToast("Error querying inventory. Another async operation in progress.");
				onPayFailed();
			}
		} else {
			// Setup is restarted, but this call still fails at once; the caller has to call pay
			// again after setup has finished.
			init(activity);
			onPayFailed();

		}
	}

	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new QueryListener(this);

	void showToast(String msg) {
		EyouToast.showToast(activity, msg);
	}


	/**
	 * Asks the billing service directly for details of the given inapp skus and passes the raw
	 * DETAILS_LIST strings to the listener. It fails when setup has not finished (after restarting
	 * init), when there is no helper, or when the helper has no service.
	 */
	@SuppressWarnings("deprecation")
	public void querySkuDetails(Activity act, ArrayList<String> skuList, OnQueryPricesListener queryPricesListener) {
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		if (!setupFinished) {
			init(act);
			queryPricesListener.queryFaile();
			return;
		}

		if (mHelper == null) {
			queryPricesListener.queryFaile();

		} else {
			if (mHelper != null)
				billingService = mHelper.getService();
			if (billingService == null) {
				queryPricesListener.queryFaile();

			} else {
				Bundle skuDetails;
				try {
					skuDetails = billingService.getSkuDetails(3, act.getPackageName(), "inapp", querySkus);

					// Code 0 is billing OK; any other code is reported as a failure, with no
					// retry.
					int response = skuDetails.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						queryPricesListener.querySuccess(responseList);
					} else {
						LogUtil.d("reNum========" + billingRetryNum);
						queryPricesListener.queryFaile();

					}
				} catch (RemoteException e) {

					// On a RemoteException neither querySuccess nor queryFaile is called, so the
					// caller gets no answer.
					e.printStackTrace();
				}

			}
		}

	}


	/**
	 * The host activity has to forward its results here; the helper returns true for a result it
	 * handled, and any exception it throws is only printed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		try {
			if (mHelper != null) {
				if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
					LogUtil.d("onActivityResult handled by IABUtil.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when com.android.vending, the Play Store package, is among the installed package
	 * names.
	 */
	private boolean isGooglePlayInstalled(Activity context) {
		List<String> packages = new ArrayList<String>();
		List<PackageInfo> appList = getInstalledPackages(context);
		for (int i = 0; i < appList.size(); i++) {
			PackageInfo pinfo = appList.get(i);
			packages.add(pinfo.packageName);
		}
		return packages.contains("com.android.vending");
	}

	/**
	 * A null purchase counts as a failed payment; any other purchase is either reported to the
	 * server or consumed, depending on its payload.
	 */
	void handlePurchase(Purchase purchase) {

		if (purchase == null) {
			onPayFailed();
			LogUtil.i("purchase null ");
		} else {

			consumeOrReport(purchase);
		}
	}


	/**
	 * Resets payState and drops the helper; init has to run again before billing calls have a
	 * helper to use.
	 */
	public void release() {
		payState = 0;
		if (mHelper != null) {
			mHelper = null;
		}

	}

	public static List<PackageInfo> getInstalledPackages(Context context) {
		ArrayList<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			apps.add(paklist.get(i));
		}
		return apps;
	}


	String coinName;
	String gameId;
	String product;
	String roleId;
	String amount;
	String coOrderId;
	String sku;
	String serverId;
	String ctext;
	String currencyCode;

	String sdkUid;
	// set when the server has credited the purchase that is being consumed
	boolean credited;
	/**
	 * Decides from the developer payload whether the purchase can be reported. A payload with too
	 * few fields is consumed straight away and reported as a failure; a full payload is posted to
	 * the server.
	 */
	private void consumeOrReport(Purchase purchase) {

		// the developer payload carries the order fields separated by '$'
		String payload = purchase.getDeveloperPayload();
		// The dollar sign is escaped because split takes a regex, in which a bare $ matches the
		// end of input. split also drops trailing empty fields, so "a$b$$" yields 2 fields, not 4.
		String[] payData = payload.split("\\$");

		// Two to eleven fields is malformed. One field means the payload had no separator at all,
		// which includes an empty payload. Twelve or more fields is treated as a full order.
		if (payData.length != 1 && payData.length < 12) {

			EyouToast.showToast(activity, "paydata length error " + payData.length);
			onPayFailed();
			try {
				mHelper.consumeAsync(purchase, consumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e1) {
				showToast("Error consuming gas. Another async operation in progress.");
			}
		} else if (payData.length == 1) {
			onPayFailed();
			try {
				mHelper.consumeAsync(purchase, consumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e1) {
				showToast("Error consuming gas. Another async operation in progress.");
			}
		} else {
			LogUtil.d("payData.length" + payData.length);

			// Fields are read by position into the pay* locals; payReserved at index 8 is read but
			// not sent, and anything past index 11 is ignored.
			String payGameid = payData[0];
			String payCoin = payData[1];
			String payServerid = payData[2];
			String payRoid = payData[3];
			String paySdkuid = payData[4];

			String payAmout = payData[5];
			String payProduct = payData[6];
			String payCoOrderid = payData[7];
			String payReserved = payData[8];
			String payCuCoin = payData[9];
			String payeyoder = payData[10];
			String payCtext = payData[11];

			LogUtil.d("payAmout" + payAmout);

			LogUtil.d("payload" + payload);

			LogUtil.d("purchase ==================sku:" + purchase.getSku());
			LogUtil.d("CurrencyCode=============+" + payCuCoin);

			String hdid = SharedPreferencesUtils.getParam(activity, "android_device_id", "") + "";
			HashMap<String, String> paramap = new HashMap<String, String>();

			paramap.put("Success", "1");
			paramap.put("Mode", "1");
			paramap.put("Coin", payCoin);
			paramap.put("Product", payProduct);
			paramap.put("Uid", payRoid);
			paramap.put("Amount", payAmout);
			paramap.put("Coorderid", payCoOrderid);
			paramap.put("Sku", purchase.getSku());
			paramap.put("Lnid", paySdkuid);
			paramap.put("Client_id", payGameid);
			paramap.put("Isfix", "0");
			paramap.put("Gorid", purchase.getOrderId());
			paramap.put("ServerId", payServerid);
			paramap.put("Ctext", payCtext);

			paramap.put("hdid", hdid);
			// tax and pay_account_region both carry the code that ZalbeZoUtil derives from the
			// payload's currency field, while CurrencyPayCode carries the raw field.
			paramap.put("tax", ZalbeZoUtil.getCurrencyCode(payCuCoin));
			paramap.put("CurrencyPayCode", payCuCoin);
			paramap.put("version", ZalbeZoUtil.getVersionName(activity));
			String advertiserid = (String) SharedPreferencesUtils.getParam(activity.getApplicationContext(),
					"advertId", "");
			paramap.put("advertiserid", advertiserid);
			String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
			paramap.put("appsflyer_id", appsFlyerId);
			paramap.put("signture", purchase.getSignature());
			paramap.put("OriginalJson", purchase.getOriginalJson());
			paramap.put("package_name", purchase.getPackageName());
			paramap.put("receipt_token", purchase.getToken());
			paramap.put("pay_account_region", ZalbeZoUtil.getCurrencyCode(payCuCoin));

			paramap.put("ey_order_id", payeyoder);


			String Orderinfo = ZalbeZoUtil.spliceParam(paramap);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("order_info", Orderinfo);
			// Nothing consumes the purchase on this path, so it stays owned in the Play inventory
			// until onServerResponse consumes it.
			EyouHttpUtil.post(ApiManager.getInstance(activity).getBaseUrl() + ApiManager.getInstance(activity).googlePayPath,
					params, new PayResponseCallback(this, purchase));

		}
	}

	/**
	 * Interprets the server's reply for one purchase. A blank reply, any status other than "1", or
	 * an exception is reported as a failure. The purchase is consumed only on success with at
	 * least six payload fields, or on codes 409 and 466.
	 */
	final void onServerResponse(String responseText, Purchase purchase) {

		if (responseText == null || "".equals(responseText.trim())) {
			EyouToast.showToast(activity,
					MResource.getIdByName(activity, "string", "request_order_error"));
			onPayFailed();
			return;
		}

		LogUtil.d("服务器返回数据 : " + responseText);
		try {
			JSONObject jo = new JSONObject(responseText);
			String result = jo.optString("status");
			String message = jo.optString("message");
			String code = jo.optString("code");
			String afTrack=jo.optString("AfTrack");
			if (result.equals("1")) {

				EyouToast.showToast(this.activity,
						com.zalbezo.tool.MResource.getIdByName(activity, "string", "successful_recharge"));

				String payload = purchase.getDeveloperPayload();
				String[] payData = payload.split("\\$");

				// Index 5, the amount, is the highest field read below, so six fields are enough
				// here, fewer than the twelve consumeOrReport required.
				if (payData.length < 6) {

					EyouToast.showToast(this.activity, "paydata length error " + payData.length);
					onPayFailed();
				} else {

					String payServerid = payData[2];
					String payRoid = payData[3];
					String paySdkuid = payData[4];

					String payAmout = payData[5];
					// The extra payAfTrack call runs only when the stored af_report_topup
					// preference is "1"; the default is "0".
					String af_report_topup= (String) SharedPreferencesUtils.getParam(this.activity, "af_report_topup", "0");
					if(af_report_topup.equals("1")){
						LogUtil.d("开启客户端AF打点");
						LanucherMonitor.getInstance().payAfTrack(this.activity, payAmout);
					}
					// The tracking key joins role, server and sdk uid; for example, r1, s2 and u3
					// give "r1_s2_u3".
					LanucherMonitor.getInstance().payTrack(this.activity, payRoid + "_" + payServerid + "_" + paySdkuid,
							payAmout, "googlePay");
					LogUtil.v("请求成功    mHelper是否为空: " + (mHelper == null));
					credited = true;
					try {
						mHelper.consumeAsync(purchase, consumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e1) {
						showToast("Error consuming gas. Another async operation in progress.");
					}
				}

			} else {
				onPayFailed();
				EyouToast.showToast(this.activity, code + ":" + message + "");
				// Only these two codes still consume the purchase; with any other code it stays
				// unconsumed.
				if (code.equals("409")) {

					LogUtil.i("服务端已加过元宝");
					try {
						mHelper.consumeAsync(purchase, consumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e1) {
						showToast("Error consuming gas. Another async operation in progress.");
					}

				} else if (code.equals("466")) {
					LogUtil.i("黑名单支付失败");

					try {
						mHelper.consumeAsync(purchase, consumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e1) {
						showToast("Error consuming gas. Another async operation in progress.");
					}
				}
			}
		} catch (Exception e) {
			// A JSON error or any other exception is reported as a failure, and the purchase is
			// not consumed unless consumeAsync had already been called.
			e.printStackTrace();
			onPayFailed();
		}
	}

	IabHelper.OnConsumeFinishedListener consumeFinishedListener = new ConsumeListener(this);

	/**
	 * True for any non-null payload; its content is not checked.
	 */
	boolean hasPayload(Purchase pc) {
		String devPayload = pc.getDeveloperPayload();
		if (devPayload != null) {
			return true;
		}
		return false;
	}

	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);

	final void onPaySuccess() {

		if (payListener != null) {
			payListener.onSuccess();
		}
		if (dialogListener != null) {
			dialogListener.onClose();
		}
	}

	/**
	 * Same order as onPaySuccess: payListener hears first, then the dialog closes.
	 */
	final void onPayFailed() {
		if (payListener != null) {
			payListener.onFaile();
		}
		if (dialogListener != null) {
			dialogListener.onClose();
		}
	}

}
