package app.welrenex.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** eyouPay's Google route and getGooglePrice, through EyouSDK, server and billing answered in the test. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private Activity activity;
    private PlayStore play;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        play = new PlayStore(activity);
    }

    @After
    public void tearDown() {
        play.local.shutdown();
    }

    @Test
    public void googlePayOrdersBuysHasTheServerCheckAndConsumes() throws Exception {
        play.pay();
        assertEquals("USD", SharedPreferencesUtils.getParam(activity, "currency_code", ""));
        assertEquals("CP1", play.sent.get("google_order.php").get("cp_order_id"));
        play.buyScreenReturns(play.signedBuy("gold"));
        String check = play.sent.get("google_pay.php").get("order_info");
        for (String field : asList("Amount=0.99", "Coorderid=CP1", "CurrencyPayCode=USD", "Ctext=x", "Lnid=u1",
                "ServerId=s1", "Sku=gold", "Uid=r1", "ey_order_id=E1")) {
            assertTrue(check, ("&" + check + "&").contains("&" + field + "&"));
        }
        assertEquals(asList("success"), play.results);
        assertEquals(0, play.owned());
    }

    @Test
    public void codes409And466ConsumeWithoutSuccess() throws Exception {
        for (String code : asList("409", "466")) {
            play.answers.put("google_pay.php", "{\"status\":\"0\",\"code\":\"" + code + "\",\"message\":\"m\"}");
            play.pay();
            play.buyScreenReturns(play.signedBuy("gold"));
            assertEquals(code, asList("faile"), play.results);
            assertEquals(0, play.owned());
            play.results.clear();
        }
    }

    @Test
    public void aFailedStepOrBadSignatureFailsAndTheNextPayRuns() throws Exception {
        play.answers.put("google_order.php", "{\"status\":\"0\",\"code\":\"101\",\"message\":\"closed\"}");
        play.pay();
        assertEquals("closed", ShadowToast.getTextOfLatestToast());
        play.answers.remove("google_order.php");
        play.answers.put("google_order.php", "{\"status\":\"1\",\"code\":\"100\",\"data\":{\"cp_order_id\":\"CP2\"}}");
        play.pay();
        play.buyScreenReturns(play.signedBuy("gold"));
        assertEquals(asList("faile", "success"), play.results);

        play.sent.clear();
        play.pay();
        play.buyScreenReturns(play.service.setPurchase("gold"));
        assertNull(play.sent.get("google_pay.php"));
        assertEquals(asList("faile", "success", "faile"), play.results);
    }

    @Test
    public void payIsRefusedForBadParamsOrALockedUserAndTakesTheWebRouteByFlag() {
        PayParam noSku = PlayStore.param();
        noSku.googleSku = "";
        play.sdk.eyouPay(activity, noSku);
        assertEquals("payParam is null", ShadowToast.getTextOfLatestToast());

        SharedPreferencesUtils.setParam(activity, "u1", "1");
        SharedPreferencesUtils.setParam(activity, "locktime", TimeUtil.getInstance().getNowTime());
        play.pay();
        assertEquals(activity.getString(MResource.getIdByName(activity, "string", "paydb_error")),
                ShadowToast.getTextOfLatestToast());
        assertNull(play.sent.get("role_report.php"));
        SharedPreferencesUtils.setParam(activity, "u1", "0");

        SharedPreferencesUtils.setParam(activity, "paymentflag", "2");
        play.pay();
        Dialog web = ShadowDialog.getLatestDialog();
        assertNotNull(web.findViewById(MResource.getIdByName(activity, "id", "web_welrenex")));
        assertNull(play.sent.get("google_order.php"));
        SharedPreferencesUtils.setParam(activity, "paymentflag", "0");
    }

    @Test
    public void pricesComeFromPlayOrQueryFailsOnce() {
        List<String> got = new ArrayList<>();
        OnQueryPricesListener listener = new OnQueryPricesListener() {
            public void querySuccess(ArrayList<String> prices) {
                got.addAll(prices);
            }

            public void queryFaile() {
                got.add("faile");
            }
        };
        play.sdk.getGooglePrice(activity, new ArrayList<>(asList("gold")), listener);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).contains("\"price_currency_code\":\"USD\""));

        got.clear();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(new android.content.Intent(PlayStore.BIND)
                        .setPackage("com.android.vending"), null, null);
        play.sdk.initEyouServiceInfo(activity, "s1", "r1", "u1", (fb, pay, action, rate) -> { });
        play.local.settle();
        play.sdk.getGooglePrice(activity, new ArrayList<>(asList("gold")), listener);
        assertEquals(asList("faile"), got);
    }
}
