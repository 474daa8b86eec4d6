/*
 * Sets up a logged-in game activity before each test. A LocalServer answers each request from
 * answers by its last path segment and records its params in sent. A BillingServiceStandIn with
 * one gold SKU is bound for Play's billing intent, and an RSA key pair is made whose public half
 * google_key.php returns. The SDK is initialised, asked for that key and connected before the Game
 * listener is set. signedBuy and buyScreenReturns then play Google's side of a purchase, signing
 * with the private half so it matches the key the server served.
 */
package app.welrenex.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;
import com.renrilix.eyou.EyouBaseActivity;
import com.zalbezo.api.ApiManager;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.MResource;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A logged-in game with Google billing; the server gives the public key of the test's own key pair. */
public abstract class GameTestBase {
    protected static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    /**
     * Concurrent maps, because the server's handler runs on its own thread while the test thread
     * reads them.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Keeps only the latest params for each path name; a repeated request replaces the earlier
     * one.
     */
    protected final Map<String, Map<String, String>> sent = new ConcurrentHashMap<>();
    protected final List<String> results = new ArrayList<>();
    protected final Game game = new Game();
    protected Activity activity;
    protected LocalServer local;
    protected BillingServiceStandIn service;
    protected EyouSDK sdk;
    private KeyPair keys;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(EyouBaseActivity.class).setup().get();
        local = new LocalServer().answer(r -> {
            String name = r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1);
            sent.put(name, LocalServer.params(r));
            // A path with no stubbed answer gets an empty JSON object.
            return answers.getOrDefault(name, "{}");
        });
        service = new BillingServiceStandIn(activity);
        service.addSku("gold", "inapp", 990000, "EUR", "Gold");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BIND,
                new ComponentName("com.android.vending", "Billing"), service);
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(play);
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key is served as unwrapped Base64 of its encoded form, so it pairs with the
        // private half that signedBuy signs with.
        answers.put("google_key.php", "{\"Status\":\"1\",\"googlekey\":\""
                + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP) + "\"}");
        answers.put("google_order.php", "{\"status\":\"1\",\"code\":\"100\",\"data\":{\"ey_order_id\":\"E1\",\"cp_order_id\":\"CP1\",\"sku\":\"gold\"}}");
        answers.put("google_pay.php", "{\"status\":\"1\",\"code\":\"100\"}");
        sdk = EyouSDK.sdkInitialize(activity);
        local.settle();
        // The key request is made directly and settled before connect, so the served key has been
        // fetched before any test starts.
        ApiManager.getInstance(activity).requestGoogleKey();
        local.settle();
        connect();
        sdk.setOnGooglePayListener(game);
    }

    @After
    public void stop() {
        local.shutdown();
    }

    /** Records what the SDK tells the game. */
    protected final class Game implements OnGooglePayListener, OnQueryPricesListener, OnCallBackListener {
        /**
         * Each callback adds entries to results, either success, faile or the queried prices; the
         * String overloads drop their argument.
         */
        public void onSuccess() { results.add("success"); }
        public void onFaile() { results.add("faile"); }
        public void querySuccess(ArrayList<String> prices) { results.addAll(prices); }
        public void queryFaile() { onFaile(); }
        public void onSuccess(String result) { onSuccess(); }
        public void onFaile(String error) { onFaile(); }
    }

    protected void connect() {
        sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", (fb, pay, action, rate) -> { });
        local.settle();
    }

    protected static PayParam param() {
        PayParam p = new PayParam();
        // googleSku gold matches the SKU added to service and the sku in the google_order.php
        // answer.
        p.serverId = "s1"; p.roleid = "r1"; p.sdkuid = "u1"; p.product = "Gold"; p.amount = "0.99"; p.cpOrderId = "CP1"; p.googleSku = "gold"; p.ctext = "x";
        return p;
    }

    protected int id(String name) {
        return MResource.getIdByName(activity, "id", name);
    }

    protected boolean toasted(String name) {
        return activity.getString(MResource.getIdByName(activity, "string", name)).equals(ShadowToast.getTextOfLatestToast());
    }

    protected void pay() {
        sdk.eyouPay(activity, param());
        local.settle();
    }

    /** Play's answer to the pending buy, signed by the test's key; Play then owns it with that signature. */
    protected Intent signedBuy(String sku) throws Exception {
        Intent data = service.setPurchase(sku);
        Signature signer = Signature.getInstance("SHA1withRSA");
        // SHA1withRSA over the exact UTF-8 purchase data, signed with the private half of keys.
        signer.initSign(keys.getPrivate());
        signer.update(data.getStringExtra("INAPP_PURCHASE_DATA").getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        // The unchanged purchase text is given with the signature, so the service and the returned
        // intent carry the same pair.
        service.setSignature(data.getStringExtra("INAPP_PURCHASE_DATA"), signature);
        return data.putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    /** The buy screen answers the game activity that started it, as Android does. */
    protected void buyScreenReturns(Intent data) {
        // Uses the request code of the last IntentSender the activity started, so the result
        // reaches the pending buy.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, data);
        local.settle();
    }
}
