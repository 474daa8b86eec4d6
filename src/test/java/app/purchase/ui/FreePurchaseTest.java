/*
 * Checks how freePurchase reacts to the server's free-purchase info inside the logged-in game that
 * GameTestBase sets up. info stubs free_purchase.php and can also call freePurchase, and click
 * presses a dialog view and then settles. The first test follows the dialog from its banner
 * through a Google purchase to the reports. The second checks the cases that only show a toast.
 */
package app.purchase.ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbezo.tool.ButtonUtil;

import app.welrenex.dialog.GameTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.util.crypto.AesCipher;

/** freePurchase: the server's info decides what the player gets. */
@RunWith(RobolectricTestRunner.class)
public class FreePurchaseTest extends GameTestBase {
    private String banner;

    @Before
    public void offer() {
        answers.put("confirm_order.php", "{\"code\":\"100\",\"status\":\"1\"}");
        // A path on the local server, so the image loader's uri can be matched by this prefix.
        banner = local.server.url("/banner.png").toString();
    }

    /** The server's free-purchase info; ask: the game asks for it. */
    private void info(String purchasable, String status, boolean ask) throws Exception {
        String data = new JSONObject().put("banner_url", banner).put("is_purchasable", purchasable)
                .put("purchase_status", status).put("refund_status", "0").put("giftpack_status", "0")
                .put("google_order_id", "G1").toString();
        // JSONObject.quote embeds the data object in the answer as a JSON string, not as a nested
        // object.
        answers.put("free_purchase.php", "{\"code\":\"100\",\"status\":\"1\",\"data\":" + JSONObject.quote(data) + "}");
        if (ask) {
            ButtonUtil.isFastDoubleClick(-2);
            sdk.freePurchase(activity, param());
            local.settle();
        }
    }

    private void click(Dialog dialog, String id) {
        ButtonUtil.isFastDoubleClick(-2);
        dialog.findViewById(id(id)).performClick();
        local.settle();
    }

    private String confirmAction() throws Exception {
        // Reads the action field of the latest confirm_order.php request, whose payload is AES
        // text; sent keeps only the latest request of each name.
        return new JSONObject(new AesCipher().decrypt(sent.get("confirm_order.php").get("payload"))).getString("action");
    }

    @Test
    public void purchasableOfferOpensItsDialogThatPaysAndReports() throws Exception {
        info("1", "0", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the screen is in portrait, so the portrait layout's tall banner shows
        ImageView bannerView = (ImageView) dialog.findViewById(id("ey_activity_iv"));
        assertTrue(bannerView.getLayoutParams().height > bannerView.getLayoutParams().width);
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) dialog.findViewById(id("ey_activity_iv")));
        assertTrue(loading, loading.startsWith(banner));

        click(dialog, "ey_purchase_btn");
        // Pressing the purchase button confirms with action 1, and after the Google purchase the
        // action is 2.
        assertEquals("1", confirmAction());
        info("1", "1", false);
        // The info now says purchased, and the old record is removed so the later assertNotNull
        // proves the SDK asked for the info again after paying.
        sent.remove("free_purchase.php");
        buyScreenReturns(signedBuy("gold"));
        assertEquals("2", confirmAction());
        assertNotNull(sent.get("free_purchase.php"));
        assertTrue(toasted("purchased_tip_text"));

        // Cleared so the next assertion can only pass on a toast from the second tap.
        ShadowToast.reset();
        click(dialog, "ey_purchase_btn");
        assertTrue(toasted("purchased_tip_text"));
        // A full back-key press leaves the dialog showing; only the back image closes it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        click(dialog, "ey_back_iv");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void purchasedOrClosedOfferIsToldWithoutADialog() throws Exception {
        info("1", "1", true);
        assertTrue(toasted("purchased_tip_text"));
        info("0", "0", true);
        assertTrue(toasted("free_purchase_closed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown at all, or when the latest one has no purchase button.
        assertTrue(dialog == null || dialog.findViewById(id("ey_purchase_btn")) == null);
    }
}
