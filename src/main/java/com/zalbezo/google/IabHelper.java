/*
 * startSetup binds the billing service, and BillingConnection reports it through
 * onServiceConnected. After that, queryInventoryAsync and consumeAsync post their work to the
 * main-thread handler. launchPurchaseFlow opens the Play buy screen, whose answer must come back
 * through handleActivityResult. All three claim a single slot in startAsync and free it in
 * endAsync, so starting a second operation before the first ends throws
 * IabAsyncInProgressException.
 */
package com.zalbezo.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.zalbezo.tool.LogUtil;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to the Play in-app billing service (v3): binds it, lists the owned purchases, starts a buy
 * and reads its result, consumes. One asynchronous operation at a time; results come back on the
 * main thread. Every purchase must carry a signature that the public key given at construction
 * verifies, or it is treated as not bought.
 */
public class IabHelper {
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /** Response codes of the billing service; HELPER_ERROR is a failure on this side. */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int HELPER_ERROR = -1;

    /**
     * Application context, so the helper keeps no activity. It binds the service and names the
     * package in each request.
     */
    final Context mContext;
    final String mPublicKey;
    /**
     * Work posted here runs on the UI thread, including the service calls of the inventory and
     * consume tasks.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on connect and cleared on disconnect; the billing calls below use it directly, so setup
     * must have connected before any of them.
     */
    IInAppBillingService mService;
    private String mAsyncOperation;
    /**
     * Request code and listener of the buy in flight; the listener is non-null only between a
     * launched buy intent and its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when nothing can be bound; the listener is then told at once,
        // with code 3.
        if (!mContext.bindService(intent, new BillingConnection(this, listener), Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "billing service not found"));
        }
    }

    final void onServiceConnected(IBinder binder, OnIabSetupFinishedListener listener) {
        mService = IInAppBillingService.Stub.asInterface(binder);
        // Stays 3 when the binder yields no interface; a remote failure gives -1; otherwise the
        // listener gets the service's own code, 0 when in-app billing is supported.
        int response = RESPONSE_BILLING_UNAVAILABLE;
        try {
            if (mService != null) {
                response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
            }
        } catch (RemoteException e) {
            response = HELPER_ERROR;
        }
        listener.onIabSetupFinished(new IabResult(response, "setup"));
    }

    public IInAppBillingService getService() {
        return mService;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The slot is claimed on the caller's thread, so the exception reaches the caller; the
        // query runs later on the main thread and frees the slot itself.
        startAsync("queryInventory");
        mHandler.post(new InventoryTask(this, listener));
    }

    final void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        IabResult result = new IabResult(RESPONSE_OK, "inventory");
        String token = null;
        try {
            // Purchases come in pages. The first call passes a null token, and each page may
            // return a continuation token for the next. With two pages, getPurchases runs twice;
            // the loop stops on an empty token.
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, token);
                int response = owned.getInt("RESPONSE_CODE");
                // A non-zero code stops paging; purchases from earlier pages still reach the
                // listener, with that code.
                if (response != RESPONSE_OK) {
                    result = new IabResult(response, "inventory");
                    break;
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < data.size(); i++) {
                    if (verify(data.get(i), signatures.get(i))) {
                        inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                    } else {
                        LogUtil.d("IabHelper: owned purchase with a bad signature left out " + data.get(i));
                    }
                }
                token = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(token));
        } catch (RemoteException | JSONException e) {
            result = new IabResult(HELPER_ERROR, "inventory: " + e);
        }
        // Freed before the listener runs, so the listener can start the next operation, e.g. a
        // consume, from inside its callback.
        endAsync();
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response == RESPONSE_OK) {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // Once the buy screen is launched, the slot stays claimed, and only
                // handleActivityResult frees it. An activity that does not pass its results on
                // therefore blocks every later operation.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "buy " + sku);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            result = new IabResult(HELPER_ERROR, "buy " + sku + ": " + e);
        }
        // Reached when the service refuses the buy or the launch fails; the slot is freed and the
        // listener gets no purchase.
        endAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    /** The result of the buy started by launchPurchaseFlow; false for any other request code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code, or no buy in flight, is left to the caller. Clearing the
        // listener below makes a second delivery of the same result return false.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        endAsync();
        // A missing intent counts as -1, and a missing extra as 0. Example: the user backs out,
        // resultCode is RESULT_CANCELED and no code is sent, so 0 becomes 1 below.
        int response = data == null ? HELPER_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
        if (resultCode != Activity.RESULT_OK && response == RESPONSE_OK) {
            response = RESPONSE_USER_CANCELED;
        }
        if (response != RESPONSE_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "buy"), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A reported success whose signature fails the check reaches the listener as -1 with no
        // purchase.
        if (!verify(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "purchase signature not verified"), null);
            return true;
        }
        // Purchase parses the JSON data; a parse failure reaches the listener as -1.
        try {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "buy"), new Purchase(purchaseData, signature));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "purchase data: " + e), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        mHandler.post(new ConsumeTask(this, purchase, listener));
    }

    final void consume(Purchase purchase, OnConsumeFinishedListener listener) {
        int response;
        try {
            // Consumes by the purchase token; the listener gets the service's code, 0 on success,
            // or -1 on a remote failure.
            response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
        } catch (RemoteException e) {
            response = HELPER_ERROR;
        }
        endAsync();
        listener.onConsumeFinished(purchase, new IabResult(response, "consume " + purchase.getSku()));
    }

    private synchronized void startAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException(operation + " refused: " + mAsyncOperation + " is in progress");
        }
        mAsyncOperation = operation;
    }

    private synchronized void endAsync() {
        mAsyncOperation = null;
    }

    /** SHA1withRSA check of the purchase data against the public key (X.509, base64). */
    final boolean verify(String signedData, String signature) {
        // With no public key, data or signature the result is false, so a helper built without a
        // key rejects every purchase.
        if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.d("IabHelper: signature check failed " + e);
            return false;
        }
    }
}
