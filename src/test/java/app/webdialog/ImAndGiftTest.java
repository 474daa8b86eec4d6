/*
 * Runs the customer service page and the Facebook gift entry through EyouSDK against SdkCase's
 * local server, and checks InviteListAdapter on its own. The test class is itself the
 * OnIMLoadingListener, so onSuccess and onFaile record into got what the SDK reports. open resets
 * ButtonUtil, asks for the page and returns its WebView. page reaches the object registered as
 * "android", so a test can call it the way the page's script would.
 */
package app.webdialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.gp.SdkCase;
import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.sdkactivity.fb.UIInviteLayout;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.util.crypto.AesCipher;
import sdk.util.crypto.SecretEncoder;

import app.ralletor.adapter.InviteListAdapter;

/** Customer service IM page and Facebook gift entry through EyouSDK, as a game calls them; the invite list. */
@RunWith(RobolectricTestRunner.class)
public class ImAndGiftTest extends SdkCase implements OnIMLoadingListener {
    /**
     * The exact toast text expected when one of the ids is empty.
     */
    private static final String IDS = "please chec serverid or roleid or sdkuid";

    @Override public void onSuccess() { got.add("success"); }
    @Override public void onFaile(String error) { got.add("faile " + error); }

    private WebView open() {
        ButtonUtil.isFastDoubleClick(-2);
        sdk.openCustomerService("s1", "r1", "u1", this);
        // Fails unless sent holds exactly one getToken request at this point.
        assertEquals(1, sent("getToken").size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null only when no dialog has been shown yet.
        return dialog == null ? null : (WebView) dialog.findViewById(R.id.web);
    }

    private static ImWebDialog.JsBridge page(WebView web) {
        return (ImWebDialog.JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void tokenOpensThePageThatNotifiesClosesAndPicksFiles() throws Exception {
        answers.put("getToken", "{\"status\":\"1\",\"code\":\"100\",\"token\":\"tk1\"}");
        WebView web = open();
        assertEquals("[success]", got.toString());
        String secret = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("secret");
        // The page url carries the ids as AES text in its secret parameter, and the token inside
        // it is tk1 in URL-safe Base64.
        JSONObject ids = new JSONObject(new AesCipher().decrypt(secret));
        assertEquals("u1 r1 " + SecretEncoder.encode("tk1".getBytes()), ids.get("uid") + " " + ids.get("roleid") + " " + ids.get("token"));
        page(web).smsnotify();
        // smsnotify saves isnew as true in the SDK's preferences.
        assertTrue((Boolean) SharedPreferencesUtils.getParam(activity, "isnew", false));
        page(web).closeJs();
        // closeJs needs the main looper idled before its dialog is gone, while closeIM below
        // closes without that.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        page(web = open()).closeIM();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri> handed = new ArrayList<>();
        // The callback records the first uri, or null when the chooser hands none.
        chrome.onShowFileChooser(web, uris -> handed.add(uris == null ? null : uris[0]), null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The first pick returns the image; the second chooser is then cancelled and hands null.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        chrome.onShowFileChooser(web, uris -> handed.add(uris == null ? null : uris[0]), null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // a later cancelled screen does not answer the cancelled pick again
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
        // Exactly two answers, the image and then null, so the later cancelled result did not
        // answer again.
        assertEquals(Arrays.asList(image, null), handed);
    }

    @Test
    public void failedTokenAllowsTheNextRequestAndEmptyIdsToast() {
        answers.put("getToken", "{\"status\":\"0\",\"code\":\"101\"}");
        open();
        // The failure text is the code 101, a colon, and an empty part.
        assertEquals("[faile 101:]", got.toString());
        // A second open still sends getToken, so a failed answer does not block the next request.
        open();
        sdk.openCustomerService("", "r1", "u1", this);
        assertEquals(IDS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftEntryReportsTheFacebookLink() {
        answers.put("ids_for_business", "{\"data\":[{\"id\":\"f1\",\"app\":{\"id\":\"a1\"}}]}");
        answers.put("facebook_login", "{\"Status\":\"2\",\"eyou_is_bound\":\"0\"}");
        facebookToken();
        ButtonUtil.isFastDoubleClick(-2);
        sdk.startForGift(activity, "s1", "r1", "u1");
        local.settle();
        sdk.newGiftDialog(activity, "s1", "r1", "u1", "c");
        List<Map<String, String>> links = sent("facebook_login");
        // Two facebook_login requests go out, and the second carries the business id f1 from
        // ids_for_business as fb_id_0.
        assertEquals("2 f1", links.size() + " " + links.get(1).get("fb_id_0"));
        assertEquals("0", pref("eyou_is_bound"));
        // The app id a1 from ids_for_business ends up in the saved facebookStoreInfo text.
        assertTrue(pref("facebookStoreInfo").contains("a1"));
        ButtonUtil.isFastDoubleClick(-2);
        sdk.startForGift(activity, "", "r1", "u1");
        assertEquals(IDS, ShadowToast.getTextOfLatestToast());
    }

    private static HashMap<String, String> row(String count, String content, String complete) {
        HashMap<String, String> map = new HashMap<>();
        map.put("targetnum", count);
        map.put("packcomtent", content);
        map.put("complete", complete);
        // The logo follows the count, so row 3 loads logo3 and row 10 loads logo10.
        map.put("targetlogo", "logo" + count);
        return map;
    }

    @Test
    public void inviteRowsShowCountContentStateAndLogoAndHandTheRowOn() {
        List<String> logos = new ArrayList<>();
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
                logos.add(uri);
            }
        };
        // "Gold%20x5 " is shown as "Gold x5", so the content is URL-decoded and trimmed before
        // display.
        List<HashMap<String, String>> rows = Arrays.asList(row("3", "Gold%20x5 ", "0"), row("10", "Gems", "1"));
        List<HashMap<String, String>> invited = new ArrayList<>();
        // invited::add receives the row whose button is pressed.
        InviteListAdapter adapter = new InviteListAdapter(activity, rows, loader, null, new UIInviteLayout.InviteHandler(), invited::add);
        View view = adapter.getView(0, null, null);
        Button button = (Button) view.findViewById(R.id.img_invite);
        assertEquals("3 friends to invite", ((TextView) view.findViewById(R.id.tv_people_count)).getText().toString());
        assertEquals("Gold x5 Send", ((TextView) view.findViewById(R.id.tv_invite_comtent)).getText() + " " + button.getText());
        // Passing row 0's view back for row 1 reuses it, so its button now shows row 10's complete
        // state, Sent.
        assertSame(view, adapter.getView(1, view, null));
        assertEquals("Sent", button.getText().toString());
        button.performClick();
        // Clicking the reused button hands on row 1, not row 0.
        assertEquals(Arrays.asList(rows.get(1)), invited);
        assertEquals(Arrays.asList("logo3", "logo10"), logos);
    }
}
