/*
 * Shows a dialog holding a WebView that loads a payment page for one server, role and user. The
 * page URL is built from the game id held by ApiManager and a channel value read from stored data.
 * Constructing the object shows the dialog immediately. Page script can close it through the "ncp"
 * bridge, which posts close to the UI thread; close notifies the listener, then tears down the
 * WebView and dismisses the dialog. sendSms turns an "sms:" link into an SMS compose intent.
 */
package app.welrenex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalbezo.api.ApiManager;
import com.zalbezo.gp.listener.OnPayDialogListener;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WelrenexPayDialog {

    Activity activity;

    WebView webView;

    private WebSettings webSettings;
    ProgressBar progressBar;
    private Button cancelButton;
    private Dialog dialog;

    private String serverId;
    private String uid;
    private String gameId;
    private String roleId;
    private String ctext;
    private ImageView logoView;
    private OnPayDialogListener closeListener;


    /**
     * The fields are assigned before showDialog because the URL built there reads all of them.
     */
    public WelrenexPayDialog(Activity activity, String serverId, String roleId, String uid, String ctext) {
        this.activity = activity;
        this.gameId = ApiManager.getInstance(this.activity).gameId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ctext = ctext;
        this.showDialog();
    }

    public void showDialog() {
        this.dialog = new Dialog(activity, MResource.getIdByName(this.activity, "style", "custom_dialog"));

        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_welrenex"));
        this.dialog.setOnKeyListener(new DialogKeyListener(this));
        this.dialog.show();
        this.cancelButton = (Button) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "btn_cancel"));
        this.webView = (WebView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "web_welrenex"));
        this.progressBar = (ProgressBar) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "web_progress"));
        this.logoView = (ImageView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "morelogo"));
        // The stored "isshow" flag defaults to true, so the logo stays visible until false is
        // saved.
        boolean isshow = (Boolean) SharedPreferencesUtils.getParam(this.activity, "isshow", true);
        if (!isshow) {
            this.logoView.setVisibility(View.GONE);
        } else {
            this.logoView.setVisibility(View.VISIBLE);
        }
        this.cancelButton.setOnClickListener(new CancelClickListener(this));

        // Images load automatically only on KitKat and newer; on older versions automatic loading
        // starts switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            this.webView.getSettings().setLoadsImagesAutomatically(false);
        }

        this.webView.requestFocusFromTouch();
        this.webSettings = this.webView.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        // Page script can call window.ncp.closeJs() to close the dialog.
        this.webView.addJavascriptInterface(new JsBridge(), "ncp");
        this.webSettings.setBuiltInZoomControls(true);
        this.webSettings.setPluginState(WebSettings.PluginState.ON);
        //5.0需要加上支持http+https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both clients receive this dialog instance so they can act on its views and methods.
        this.webView.setWebViewClient(new WelrenexPayWebViewClient(this));
        this.webView.setWebChromeClient(new WelrenexPayWebChromeClient(this));

        String channel;
        // When no channel is stored, "egoogle" is used. Only the exact value "other" selects the
        // alternate host; every other value uses the main one.
        if (ZalbeZoUtil.getDatainfo(this.activity, "eyouchannel") == null) {
            channel = "egoogle";
        } else {
            channel = ZalbeZoUtil.getDatainfo(this.activity, "eyouchannel");
        }


        String url;
        if (channel.equals("other")) {
            // The values are joined into the query as they are, with no encoding, so ctext reaches
            // the page exactly as passed in.
            url = "https://mpay.alt-channel.example/index.php/Home/Index/index?gameid=" + this.gameId + "&serverid=" + this.serverId + "&uid=" + this.uid + "&roleid=" + this.roleId + "&ctype=1&Ctext=" + ctext;
        } else {
            url = "https://mpay.main-channel.example/index.php/Home/Index/index?gameid=" + this.gameId + "&serverid=" + this.serverId + "&uid=" + this.uid + "&roleid=" + this.roleId + "&ctype=1&Ctext=" + ctext;
        }
        LogUtil.d(url);
        this.webView.loadUrl(url);
    }

    public static void launch(Activity activity, String serverId, String roleId, String uid, String ctext) {
        // The new instance is not returned. After this it can be reached only through the dialog's
        // key and click listeners and the JS bridge.
        new WelrenexPayDialog(activity, serverId, roleId, uid, ctext);
    }

    public void close() {
        // The listener is told before teardown, while the WebView still exists.
        OnPayDialogListener listener = this.closeListener;
        if (listener != null) {
            listener.onClose();
        }

        // showDialog sets the dialog before the WebView, so this check also stands for the WebView
        // being present. Once destroy has run, the WebView cannot be used, so this instance should
        // not be shown again.
        if (this.dialog != null) {
            this.webView.reload();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.dialog.dismiss();
        }

    }

    /**
     * Methods of a JavaScript interface run on a WebView background thread, not the UI thread.
     * That is why closing is handed to runOnUiThread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void closeJs() {
            activity.runOnUiThread(new CloseTask(WelrenexPayDialog.this));
        }
    }

    /**
     * Parses an "sms:" link. For example, "sms:12345?body=Hi%20there" splits on ':' and '?' into
     * "sms", "12345" and "body=Hi%20there". That gives the number "12345" and, after decoding, the
     * body "Hi there".
     */
    protected void sendSms(String url) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        // An "sms:" link without a number splits into a single part
        String[] parts = url.split("[:?]");
        // A link like "sms:?body=x" yields an empty second part, so the intent opens with no
        // recipient.
        String phone = parts.length > 1 ? parts[1] : "";
        if (!TextUtils.isEmpty(phone)) {
            sendIntent.setData(Uri.parse("smsto:" + phone));
        } else {
            sendIntent.setData(Uri.parse("smsto:"));
        }

        if (url.contains("body=")) {
            // Everything after the first "body=" is kept; URLDecoder turns percent escapes into
            // characters and '+' into spaces.
            String body = url.split("body=")[1];

            try {
                body = URLDecoder.decode(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(body)) {
                sendIntent.putExtra("sms_body", body);
            }
        }

        // The intent is started only if some app can handle it, which avoids
        // ActivityNotFoundException; otherwise a toast is shown instead.
        if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(sendIntent);
        } else {
            EyouToast.showToast(activity, "No SMS app found.");
        }
    }


}
