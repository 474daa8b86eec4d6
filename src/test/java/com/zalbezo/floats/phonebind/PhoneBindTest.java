/*
 * Exercises the user centre, phone bind, change-password and account-bind dialogs on a Robolectric
 * activity against a LocalServer with scripted answers. Each test fills fields and clicks views
 * inside the latest dialog, found by resource name. Requests are then read back in arrival order
 * to check the fields sent, and toasts are compared with the app's own string resources. Each test
 * gets a cleaned FloatManager and a fresh server, which is shut down afterwards.
 */
package com.zalbezo.floats.phonebind;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouSdkApi;
import com.zalbezo.api.EyouTool;
import com.zalbezo.floats.FloatLayout;
import com.zalbezo.floats.FloatManager;
import com.zalbezo.testing.LocalServer;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User centre, phone bind, change password and account bind, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    private Activity activity;
    private LocalServer local;
    /**
     * Set by the back callback passed to the second BindAccountDialog.
     */
    private boolean backPressed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiManager.getInstance(activity).init();
        FloatManager.getInstance(activity).clean();
        local = new LocalServer();
    }

    @After
    public void tearDown() {
        local.shutdown();
    }

    /**
     * Looks up a view inside the given dialog, resolving the id name through MResource at run
     * time.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(MResource.getIdByName(activity, "id", id));
    }

    private void click(Dialog dialog, String id) {
        ButtonUtil.isFastDoubleClick(-2);
        view(dialog, id).performClick();
    }

    private void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /**
     * Resolves a string resource by name, so toast texts are compared with the app's own wording.
     */
    private String string(String name) {
        return activity.getString(MResource.getIdByName(activity, "string", name));
    }

    /**
     * Takes the next recorded request in arrival order and fails if its path does not end with the
     * given path. It returns the request's parameters, so callers must take any earlier requests
     * first.
     */
    private Map<String, String> request(String path) {
        RecordedRequest r = local.take();
        assertTrue(r.getPath(), r.getPath().endsWith(path));
        return LocalServer.params(r);
    }

    @Test
    public void userCentreOpensImPagePhoneBindChangePasswordAndTopUp() {
        // check_bind answers status 0 with code 109. Every other path answers status 1 with code
        // 100 and a token.
        local.answer(r -> r.getPath().contains("check_bind") ? "{\"status\":\"0\",\"code\":\"109\"}"
                : "{\"status\":\"1\",\"code\":\"100\",\"token\":\"tk\"}");
        SharedPreferencesUtils.setParam(activity, "ischangemima", "1");
        SharedPreferencesUtils.setParam(activity, "paymentflag", "1");
        SharedPreferencesUtils.setParam(activity, "isShowContact", "1");
        UserCenterDialog.show(activity, "s1", "r1", "u1", FloatLayout.getInstance(activity));
        Dialog centre = ShadowDialog.getLatestDialog();

        click(centre, "im_contest");
        // Two clicks on the IM entry must still produce only one request and open a page with a
        // web view.
        click(centre, "im_contest");
        local.settle();
        assertEquals(1, local.server.getRequestCount());
        assertNotNull(view(ShadowDialog.getLatestDialog(), "web"));

        click(centre, "im_phone");
        local.settle();
        // These two takes drop the requests recorded before check_bind, starting with the IM one,
        // so request reads the check_bind request next.
        local.take();
        local.take();
        assertEquals("u1", request("check_bind.php").get("uid"));
        // The 109 answer leads to the phone-bind page with its phone field.
        assertNotNull(view(ShadowDialog.getLatestDialog(), "et_phone"));

        click(centre, "im_mima");
        local.settle();
        // The change-password entry first shows a reminder; confirming it opens the form with the
        // old-password field.
        click(ShadowDialog.getLatestDialog(), "im_hide_ok");
        assertNotNull(view(ShadowDialog.getLatestDialog(), "et_oldpwd"));

        click(centre, "im_topup");
        // Top-up opens a page holding the web_welrenex view.
        assertNotNull(view(ShadowDialog.getLatestDialog(), "web_welrenex"));
    }

    @Test
    public void phoneBindKeepsSmsTokenBindsAndRefusesASecondBind() {
        // send_code answers with token sms1. Every other request, including bind_phone, succeeds
        // with code 100.
        local.answer(r -> r.getPath().contains("send_code") ? "{\"Status\":\"1\",\"token\":\"sms1\"}" : "{\"Status\":\"1\",\"Code\":\"100\"}");
        EyouSdkApi.getInstance().showFloatDialog(activity, "s1", "r1", "u1", () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "im_getcode");
        // Asking for a code before a phone is typed only shows the empty-content toast.
        assertEquals(string("content_can_not_be_empty"), ShadowToast.getTextOfLatestToast());

        click(dialog, "et_are");
        // The area picker is an AlertDialog list; the item at index 2 fills in area code 886 and
        // the name Taiwan.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("886", ((TextView) view(dialog, "tv_are")).getText().toString());
        assertEquals("Taiwan", ((TextView) view(dialog, "tv_imphonecity")).getText().toString());

        type(dialog, "et_phone", "912345678");
        click(dialog, "im_getcode");
        local.settle();
        // The code request carries the chosen area code.
        assertEquals("886", request("send_code.php").get("area"));
        type(dialog, "et_code", "4321");
        click(dialog, "im_ok");
        local.settle();
        Map<String, String> bind = request("bind_phone.php");
        // The bind sends the token from the send_code answer together with the typed code.
        assertEquals("sms1", bind.get("token"));
        assertEquals("4321", bind.get("code"));
        assertEquals(string("float_phone_bound"), ShadowToast.getTextOfLatestToast());

        EyouSdkApi.getInstance().showFloatDialog(activity, "s1", "r1", "u1", () -> { });
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_phone", "912345678");
        type(dialog, "et_code", "4321");
        click(dialog, "im_ok");
        // Once the phone is bound, a new bind is refused with the im_binded toast before any
        // request goes out. The request count therefore stays at the two made earlier.
        assertEquals(string("im_binded"), ShadowToast.getTextOfLatestToast());
        assertEquals(2, local.server.getRequestCount());
    }

    @Test
    public void changePasswordSendsFourFieldsWithTokenAndShowsResult() {
        // send_code gives token sms2. The change fails with the server's info text when old_pwd is
        // bad and succeeds otherwise.
        local.answer(r -> r.getPath().contains("send_code") ? "{\"Status\":\"1\",\"token\":\"sms2\"}"
                : "bad".equals(LocalServer.params(r).get("old_pwd")) ? "{\"Status\":\"0\",\"info\":\"Wrong old password\"}" : "{\"Status\":\"1\"}");
        EyouSdkApi.getInstance().showTipDialog(activity, "u1", () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_phone", "912345678");
        type(dialog, "et_code", "4321");
        type(dialog, "et_oldpwd", "bad");
        type(dialog, "et_newpwd", "new1");
        click(dialog, "im_getcode");
        local.settle();
        // All four fields are filled before the code is requested, and im_ok sends them with the
        // token.
        click(dialog, "im_ok");
        local.settle();
        request("send_code.php");
        // The requests are read in order, so the code request has to be taken before the change
        // request.
        Map<String, String> change = request("change_password.php");
        assertEquals("sms2", change.get("token"));
        assertEquals("Wrong old password", ShadowToast.getTextOfLatestToast());
        // The retry reuses the same token without asking for a new code; only the old password
        // changes.
        type(dialog, "et_oldpwd", "old1");
        click(dialog, "im_ok");
        local.settle();
        assertEquals(string("float_password_changed"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAccountDialogBindsTheGuestOrAPlatformAccount() {
        // bind_user answers with a capital Status, and every other path with a lowercase status.
        local.answer(r -> r.getPath().contains("bind_user") ? "{\"Status\":\"1\"}" : "{\"status\":\"1\"}");
        SharedPreferencesUtils.setParam(activity, "sdkuid", "u1");
        SharedPreferencesUtils.setParam(activity, "tourname", "guest1");
        // The guest password is stored encrypted with EyouTool's Aes, yet the bind request is
        // expected to carry the plain gpw.
        SharedPreferencesUtils.setParam(activity, "tourpassword", EyouTool.getInstance().Aes("gpw"));
        new BindAccountDialog(activity, 1, () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_name", "neo");
        type(dialog, "et_mima", "pw1");
        click(dialog, "tv_bind_ok");
        local.settle();
        Map<String, String> guest = request("bind_user.php");
        assertEquals("guest1", guest.get("OldUsername"));
        assertEquals("gpw", guest.get("OldPassword"));
        assertEquals("neo", guest.get("Username"));
        // After the bind succeeds, the new name is saved as username.
        assertEquals("neo", SharedPreferencesUtils.getParam(activity, "username", ""));
        assertEquals(string("float_bind_success"), ShadowToast.getTextOfLatestToast());

        // With the flag at 0, mode 2 binds through bind_account, and the test then expects the
        // flag to read 1.
        SharedPreferencesUtils.setParam(activity, "eyou_is_bound", "0");
        new BindAccountDialog(activity, 2, () -> backPressed = true);
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_name", "neo");
        type(dialog, "et_mima", "pw1");
        click(dialog, "tv_bind_ok");
        local.settle();
        assertEquals("neo", request("bind_account.php").get("user_name"));
        assertEquals("1", SharedPreferencesUtils.getParam(activity, "eyou_is_bound", ""));
        click(dialog, "im_bind_back");
        // The back button runs the callback that was passed to the dialog.
        assertTrue(backPressed);
    }
}
