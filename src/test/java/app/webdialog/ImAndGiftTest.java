package app.webdialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.floats.FloatManager;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.util.crypto.AesCipher;
import sdk.util.crypto.SecretEncoder;

/** Customer service IM page and Facebook gift entry through EyouSDK, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ImAndGiftTest implements OnIMLoadingListener {
    private static final String IDS = "please chec serverid or roleid or sdkuid";
    private final List<String> got = new ArrayList<>();
    private String token = "{\"status\":\"1\",\"code\":\"100\",\"token\":\"tk1\"}";
    private Activity activity;
    private LocalServer local;
    private EyouSDK sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatManager.getInstance(activity).clean();
        local = new LocalServer().answer(r -> r.getPath().contains("getToken") ? token
                : r.getPath().contains("ids_for_business") ? "{\"data\":[{\"id\":\"f1\",\"app\":{\"id\":\"a1\"}}]}"
                : r.getPath().contains("facebook_login") ? "{\"Status\":\"2\",\"Uid\":\"u9\",\"eyou_is_bound\":\"0\"}" : "{}");
        sdk = EyouSDK.sdkInitialize(activity);
        local.settle();
    }

    @After
    public void tearDown() {
        local.shutdown();
        AccessToken.setCurrentAccessToken(null);
    }

    @Override public void onSuccess() { got.add("success"); }
    @Override public void onFaile(String error) { got.add("faile " + error); }

    /** Fields of the requests to the path since the last call. */
    private List<Map<String, String>> sent(String path) {
        local.settle();
        List<Map<String, String>> list = new ArrayList<>();
        for (RecordedRequest r = local.take(); r != null; r = local.take()) {
            if (r.getPath().contains(path)) {
                list.add(LocalServer.params(r));
            }
        }
        return list;
    }

    private WebView open() {
        ButtonUtil.isFastDoubleClick(-2);
        sdk.openCustomerService("s1", "r1", "u1", this);
        assertEquals(1, sent("getToken").size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (WebView) dialog.findViewById(R.id.web);
    }

    private static ImWebDialog.JsBridge page(WebView web) {
        return (ImWebDialog.JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void tokenOpensThePageThatNotifiesAndCloses() throws Exception {
        WebView web = open();
        assertEquals("[success]", got.toString());
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        JSONObject secret = new JSONObject(new AesCipher().decrypt(url.getQueryParameter("secret")));
        assertEquals("u1 r1 s1", secret.get("uid") + " " + secret.get("roleid") + " " + secret.get("serverid"));
        assertEquals(SecretEncoder.encode("tk1".getBytes()), secret.getString("token"));

        page(web).smsnotify();
        assertTrue((Boolean) SharedPreferencesUtils.getParam(activity, "isnew", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        page(web).closeJs();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        page(open()).closeIM();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileChooserHandsThePickedImageOrNull() {
        WebView web = open();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri> handed = new ArrayList<>();
        chrome.onShowFileChooser(web, uris -> handed.add(uris == null ? null : uris[0]), null);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        sdk.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(image));
        chrome.onShowFileChooser(web, uris -> handed.add(uris == null ? null : uris[0]), null);
        sdk.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList(image, null), handed);
    }

    @Test
    public void failedTokenAllowsTheNextRequestAndEmptyIdsToast() {
        token = "{\"status\":\"0\",\"code\":\"101\"}";
        assertNull(open());
        assertEquals("[faile 101:]", got.toString());
        open();
        sdk.openCustomerService("", "r1", "u1", this);
        assertEquals(IDS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftEntryReportsTheFacebookLink() {
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok", "f1", new Date(System.currentTimeMillis() + 60000)));
        SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "1");
        ButtonUtil.isFastDoubleClick(-2);
        sdk.startForGift(activity, "s1", "r1", "u1");
        local.settle();
        sdk.newGiftDialog(activity, "s1", "r1", "u1", "c");
        assertEquals("fbtok", sent("ids_for_business").size() == 0 ? null : "fbtok");
        assertEquals(2, sent("facebook_login").size());
        assertEquals("0", SharedPreferencesUtils.getParam(activity, "eyou_is_bound", ""));
        assertTrue(((String) SharedPreferencesUtils.getParam(activity, "facebookStoreInfo", "")).contains("\"app_id_0\":\"a1\""));
        ButtonUtil.isFastDoubleClick(-2);
        sdk.startForGift(activity, "", "r1", "u1");
        assertEquals(IDS, ShadowToast.getTextOfLatestToast());
    }
}
