/*
 * Exercises the SDK's payment calls from a game's side under Robolectric. The base class supplies
 * the activity, the SDK, canned server answers keyed by script name (answers), the parameters each
 * request sent (sent), the callback outcomes in order (results) and an in-process billing service.
 * The Google flow runs order request, buy screen, server check of the signed purchase, then
 * consumption. Varying the server codes shows which failures still consume the item and which
 * leave it owned for the next pay to report. Other tests cover price queries, the locked-user and
 * web routes, and the two web pay dialogs with their script bridges.
 */
package app.welrenex.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.util.crypto.SecretEncoder;

/** eyouPay, getGooglePrice, morePay and openGoogleWebPay, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {
    @Test
    public void googlePayOrdersBuysHasTheServerCheckAndConsumes() throws Exception {
        pay();
        assertEquals("EUR", SharedPreferencesUtils.getParam(activity, "currency_code", ""));
        ApiManager api = ApiManager.getInstance(activity);
        Map<String, String> order = sent.get("google_order.php");
        // Comparing one list instead of six asserts shows every mismatched order field in a single
        // failure message.
        assertEquals(asList("u1", "r1", "s1", "Gold", "gold", api.coinName), asList(order.get("user_id"), order.get("role_id"),
                order.get("server_id"), order.get("product_name"), order.get("sku"), order.get("currency")));
        buyScreenReturns(signedBuy("gold"));
        // Padding order_info with '&' at both ends makes each contains check match a whole field:
        // "&Amount=0.99&" is found in "...&Amount=0.99&Product=..." but not in
        // "...&Amount=0.999&...".
        String check = "&" + sent.get("google_pay.php").get("order_info") + "&";
        for (String field : asList("Client_id=" + api.gameId, "Coin=" + api.coinName, "ServerId=s1", "Uid=r1", "Lnid=u1", "Amount=0.99",
                "Product=Gold", "Coorderid=CP1", "CurrencyPayCode=EUR", "ey_order_id=E1", "Ctext=x")) {
            assertTrue(check, check.contains("&" + field + "&"));
        }
        assertEquals(asList("success"), results);
        // Zero owned purchases means the item was consumed after the check succeeded.
        assertEquals(0, owned());
    }

    private int owned() {
        // Version 3, type "inapp" and a null continuation token ask for the first page of owned
        // one-time items; the list size is the count.
        return service.getPurchases(3, activity.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
    }

    @Test
    public void failuresAllowNextPay409And466ConsumeWithoutSuccess() throws Exception {
        // An order answer with status 0 ends this first pay before any buy screen; it is the first
        // of the four expected "faile" results.
        answers.put("google_order.php", "{\"status\":\"0\",\"code\":\"101\"}");
        pay();
        answers.put("google_order.php", "{\"status\":\"1\",\"code\":\"100\",\"data\":{}}");
        // Codes 409 and 466 from the check still consume the purchase, yet the game gets "faile";
        // code 500 in the next test leaves it owned instead.
        for (String code : asList("409", "466")) {
            answers.put("google_pay.php", "{\"status\":\"0\",\"code\":\"" + code + "\"}");
            pay();
            buyScreenReturns(signedBuy("gold"));
            assertEquals(0, owned());
        }
        // Cleared so the null check below sees only the requests of the last pay.
        sent.clear();
        pay();
        // A buy result from service.setPurchase rather than signedBuy never reaches the check
        // request and gives the fourth failure.
        buyScreenReturns(service.setPurchase("gold"));
        assertNull(sent.get("google_pay.php"));
        assertEquals(asList("faile", "faile", "faile", "faile"), results);
    }

    @Test
    public void purchaseLeftOwnedByAFailedCheckIsReportedAndConsumedByTheNextPay() throws Exception {
        answers.put("google_pay.php", "{\"status\":\"0\",\"code\":\"500\"}");
        pay();
        buyScreenReturns(signedBuy("gold"));
        assertEquals(1, owned());
        answers.put("google_pay.php", "{\"status\":\"1\",\"code\":\"100\"}");
        sent.clear();
        pay();
        // The second pay places no new order; it resends the check for the leftover purchase,
        // still carrying the first order's Coorderid CP1, then consumes it and reports "success".
        assertNull(sent.get("google_order.php"));
        assertTrue(("&" + sent.get("google_pay.php").get("order_info") + "&").contains("&Coorderid=CP1&"));
        assertEquals(0, owned());
        assertEquals(asList("faile", "success"), results);
    }

    @Test
    public void badParamsOrUserLockedUnderSixDaysDoNotPayAndFlagTakesWebRoute() {
        PayParam noSku = param();
        noSku.googleSku = "";
        sdk.eyouPay(activity, noSku);
        assertEquals("payParam is null", ShadowToast.getTextOfLatestToast());

        // A role report with Islock 1 marks the user locked, and paymentflag 2 sends this pay to
        // the web dialog instead of a Google order.
        answers.put("role_report.php", "{\"Status\":\"1\",\"Islock\":\"1\"}");
        SharedPreferencesUtils.setParam(activity, "paymentflag", "2");
        pay();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(id("web_welrenex")));
        assertNull(sent.get("google_order.php"));

        // Each pass sets the lock time back by the given days, and 0 leaves the stored time as it
        // is. At 5 days, 5 < 6 gives the paydb_error toast and no role report; at 6 days there is
        // no toast and role_report.php is asked again.
        for (int days : new int[] { 0, 5, 6 }) {
            sent.clear();
            ShadowToast.reset();
            if (days > 0) {
                SharedPreferencesUtils.setParam(activity, "locktime", daysAgo(days));
            }
            pay();
            assertEquals(days < 6, toasted("paydb_error"));
            assertEquals(days == 6, sent.containsKey("role_report.php"));
        }
    }

    /** A lock time as CheckPayCallback stores it. */
    private static String daysAgo(int days) {
        // Locale.US keeps the digits ASCII whatever the default locale, and the L keeps the
        // product long: as int, 25 days would be 2,160,000,000 and overflow.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void pricesComeFromPlayOrQueryFailsOnce() {
        sdk.getGooglePrice(activity, new ArrayList<>(asList("gold")), game);
        // From here binding to BIND yields no service, so after connect() the second query fails
        // and reports "faile".
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BIND, null, null);
        connect();
        sdk.getGooglePrice(activity, new ArrayList<>(asList("gold")), game);
        // Each query calls back exactly once, the first with price JSON carrying the EUR currency
        // code.
        assertEquals(2, results.size());
        assertTrue(results.get(0), results.get(0).contains("\"price_currency_code\":\"EUR\""));
        assertEquals("faile", results.get(1));
    }

    @Test
    public void morePayPageClosesByScriptOrCancelAndSendsSms() {
        ButtonUtil.isFastDoubleClick(-2);
        sdk.morePay(activity, "s1", "r1", "u1", "c1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(id("web_welrenex"));
        // The URL puts uid before roleid although morePay takes the role id first; ctype=1 marks
        // this page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&serverid=s1&uid=u1&roleid=r1&ctype=1&Ctext=c1"));

        // An activity registered for smsto with the default category gives the compose intent
        // something to resolve to.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("smsto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName sms = new ComponentName("sms", "Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sms, filter);
        // Returning true keeps the WebView from loading the sms: link; the number moves into an
        // smsto: URI and the %20-encoded body is decoded into sms_body.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:123?body=hi%20you"));
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:123", compose.getDataString());
        assertEquals("hi you", compose.getStringExtra("sms_body"));

        ((WelrenexPayDialog.JsBridge) shadowOf(web).getJavascriptInterface("ncp")).closeJs();
        // The page's close script, called through the "ncp" bridge, has shut the dialog.
        assertFalse(dialog.isShowing());

        ButtonUtil.isFastDoubleClick(-2);
        sdk.morePay(activity, "s1", "r1", "u1", "c1");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("btn_cancel")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googleWebPayPageHasTheSecretAndGooglepayCallsBack() {
        for (String role : new String[] { "r1", "r2" }) {
            sdk.openGoogleWebPay(activity, "s1", role, "u1", game);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Same query shape as morePay but with ctype=2 and an empty Ctext; the page receives
            // it only as SecretEncoder's encoding of these bytes, so each role gets a different
            // secret and its own dialog.
            String query = "gameid=" + ApiManager.getInstance(activity).gameId + "&serverid=s1&uid=u1&roleid=" + role + "&ctype=2&Ctext=";
            WebView web = dialog.findViewById(id("web"));
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?secret=" + SecretEncoder.encode(query.getBytes())));
            ((PayWebDialog.JsBridge) shadowOf(web).getJavascriptInterface("android")).googlepay();
            // The googlepay bridge call closes the dialog and reports "success", once per role.
            assertFalse(dialog.isShowing());
        }
        assertEquals(asList("success", "success"), results);
    }
}
