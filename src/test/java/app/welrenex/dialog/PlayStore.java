package app.welrenex.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;
import com.zalbezo.api.ApiManager;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.testing.LocalServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a game that has logged in and connected Google billing. The server (answers by the
 * last path segment, "{}" else) gives the public key of the test's own key pair; the billing stand-in
 * is bound as the Play service, and a purchase the test pays for is signed with the private key.
 */
public final class PlayStore {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    /** The form of the last request to each path segment. */
    public final Map<String, Map<String, String>> sent = new ConcurrentHashMap<>();
    public final List<String> results = new ArrayList<>();
    public final LocalServer local;
    public final BillingServiceStandIn service;
    public final EyouSDK sdk;
    private final Activity activity;
    private final KeyPair keys;

    public PlayStore(Activity activity) throws Exception {
        this.activity = activity;
        local = new LocalServer().answer(r -> {
            String path = r.getRequestUrl().encodedPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            sent.put(name, LocalServer.params(r));
            return answers.getOrDefault(name, "{}");
        });
        service = new BillingServiceStandIn(activity);
        service.addSku("gold", "inapp", 990000, "USD", "Gold");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "Billing"), service);
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(activity.getPackageManager()).installPackage(play);
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        answers.put("google_key.php", "{\"Status\":\"1\",\"googlekey\":\""
                + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP) + "\"}");
        answers.put("google_order.php", "{\"status\":\"1\",\"code\":\"100\",\"data\":{\"ey_order_id\":\"E1\",\"cp_order_id\":\"CP1\",\"sku\":\"gold\",\"amount\":\"0.99\"}}");
        answers.put("google_pay.php", "{\"status\":\"1\",\"code\":\"100\"}");
        sdk = EyouSDK.sdkInitialize(activity);
        local.settle();
        ApiManager.getInstance(activity).requestGoogleKey();
        local.settle();
        sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", (fb, pay, action, rate) -> { });
        local.settle();
        sdk.setOnGooglePayListener(new OnGooglePayListener() {
            public void onSuccess() {
                results.add("success");
            }

            public void onFaile() {
                results.add("faile");
            }
        });
    }

    public static PayParam param() {
        PayParam p = new PayParam();
        p.serverId = "s1";
        p.roleid = "r1";
        p.sdkuid = "u1";
        p.product = "Gold";
        p.amount = "0.99";
        p.cpOrderId = "CP1";
        p.googleSku = "gold";
        p.ctext = "x";
        return p;
    }

    public void pay() {
        sdk.eyouPay(activity, param());
        local.settle();
    }

    /** The Play buy screen's answer to the pending buy of sku, signed by the test's key. */
    public Intent signedBuy(String sku) throws Exception {
        Intent data = service.setPurchase(sku);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getStringExtra("INAPP_PURCHASE_DATA").getBytes("UTF-8"));
        return data.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    public void buyScreenReturns(Intent data) {
        sdk.onActivityResult(10001, Activity.RESULT_OK, data);
        local.settle();
    }

    public int owned() {
        return service.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
    }
}
