/*
 * Shows a web page inside a full-window dialog and connects that page to the host activity. The
 * six-argument constructor stores the session values and calls show(). show() packs those values
 * into JSON, encrypts the JSON and adds it to a fixed page address as the secret query parameter,
 * then loads the page on the UI thread. The page calls back through JsBridge to close the dialog
 * or report a new message. ChromeClient answers geolocation prompts and file-picker requests; a
 * pick goes out as an image intent with request code 2, and the host's onActivityResult result
 * must be passed to this class so the static callback receives the chosen Uri.
 */
package app.webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;

import sdk.util.crypto.AesCipher;
import sdk.util.crypto.SecretEncoder;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ImWebDialog{
    Activity activity;

    WebView webView;

    Dialog dialog;

    private String roleId;//游戏角色id  String
    private String serverId;//游戏服务器id     string
    private String sdkUid;//由SDK分配给每个用户的唯一标识     string
    private String gameId;//游戏标识    string
    private String token;
    private String ctext;//透传字段  string

    /**
     * isImOrigin parses this address too, so only pages with its scheme, host and port are granted
     * geolocation.
     */
    private static final String IM_PAGE_URL = "https://imserver.example/player/dist/index.html";

    /**
     * These are static, so every instance shares them; each holds at most one pending pick, and a
     * new chooser request replaces the stored callback.
     */
    private static ValueCallback<Uri> fileCallback;
    private static ValueCallback<Uri[]> multiFileCallback;

    public ImWebDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * gameId comes from the ApiManager singleton rather than from the caller, and the dialog opens
     * as soon as the object is built.
     */
    public ImWebDialog(Activity activity,String serverId, String roleId, String sdkUid, String token,String ctext) {
        this.activity = activity;
        ApiManager apiManager = ApiManager.getInstance(this.activity);
        this.gameId = apiManager.gameId;
        this.sdkUid = sdkUid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ctext = ctext;
        this.token = token;

        show();
    }

    public void show(){

        // The style, animation, layout and view ids are looked up by name at run time through
        // MResource.
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "custom_dialog"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_web"));
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.show();

        // This lookup works only after setContentView, which loads the dialog_web layout that
        // contains the web view.
        webView = (WebView) dialog.findViewById(MResource.getIdByName(activity, "id", "web"));
        webView.setWebChromeClient(new ChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the JsBridge methods through a global object named android.
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.setWebViewClient(new ImWebViewClient(this));

        HashMap<String,String> params = new HashMap<>();
        params.put("gameid",this.gameId);
        params.put("serverid",serverId);
        params.put("uid",this.sdkUid);
        params.put("roleid",roleId);
        params.put("ctype","1");
        params.put("Ctext","");
        params.put("OS","1");
        // The token is encoded by SecretEncoder on its own, and the result is then encrypted again
        // along with the rest of the JSON.
        String tonkenSecret = SecretEncoder.encode(this.token.getBytes());
        params.put("token",tonkenSecret);

        // The map becomes an object such as {"gameid":"g1","serverid":"s1",...}; the key order
        // follows HashMap iteration and is not fixed.
        JSONObject jsonObject = new JSONObject(params);
        String urlSecret =encrypt(jsonObject.toString()).trim() ;
        // URL-encoding stops any characters in the ciphertext that are reserved in a query string
        // from splitting or cutting the secret parameter.
        String pageUrl = IM_PAGE_URL + "?secret="+ URLEncoder.encode(urlSecret);
        activity.runOnUiThread(new LoadUrlTask(this, pageUrl));
    }

    /**
     * The WebView calls these methods off the main thread, so smsnotify and closeIM post their
     * work with runOnUiThread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void closeJs(){
            LogUtil.d("closeJs");
            dismiss();
        }

        @JavascriptInterface
        public void smsnotify(){
            activity.runOnUiThread(new NewMessageTask(ImWebDialog.this));
            LogUtil.d("收到新消息了");
        }

        @JavascriptInterface
        public void closeIM() {
            LogUtil.d("closeIM");
            onImClosed();
        }
    }

    /**
     * Sends null to any pending callback to cancel it, and clears the fields, so each callback
     * is answered once.
     */
    public static void clearFileCallbacks() {
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    public void openImagePicker() {
        // Request code 2 must match the check in onActivityResult, or the pick result is never
        // delivered.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 2);
    }


    /**
     * The multi-file callback takes priority and receives a one-element array. Each delivered
     * callback is cleared so it is answered only once. If no callback is pending, a toast is shown
     * instead.
     */
    public void onFileChosen(Uri uri) {
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(new Uri[]{uri});
            multiFileCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        } else {
            EyouToast.showToast(activity, "无法获取数据");
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult"+requestCode+"resultCode"+resultCode);
        // Other request codes and a null intent are ignored. A pending callback then stays set
        // until clearFileCallbacks runs or a later pick arrives.
        if (requestCode == 2 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                onFileChosen(uri);
            } else {
                EyouToast.showToast(activity, "获取数据为空");
            }
        }
    }
    class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The third argument is false, so the grant is not remembered and each prompt is
            // decided again. Permission is granted only when isImOrigin matches.
            callback.invoke(origin, isImOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
        /**
         * These two methods are not overrides. Both store the single-Uri callback and ignore
         * acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            openImagePicker();
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            openImagePicker();
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            multiFileCallback = uploadMsg;
            openImagePicker();
            // Returning true tells the WebView that this client keeps the callback and will answer
            // it, later through onFileChosen or clearFileCallbacks.
            return true;
        }
    }

    private static boolean isImOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri page = Uri.parse(IM_PAGE_URL);
        Uri requested = Uri.parse(origin);
        return page.getScheme().equalsIgnoreCase(requested.getScheme())
                && page.getHost().equalsIgnoreCase(requested.getHost())
                && page.getPort() == requested.getPort();
    }

    public static void start(Activity activity, String serverId, String roleId, String sdkUid, String token, String ctext) {
        new ImWebDialog(activity, serverId,roleId,sdkUid,token,ctext);
    }
    public void onImClosed() {
        LogUtil.d("点击了");
        if (activity != null) {
            // closeIM reaches this method from the bridge thread, so the close work is posted to
            // the UI thread.
            activity.runOnUiThread(new CloseImTask(this));
        }
    }

    public void dismiss() {
        // dialog is null until show() runs, so an earlier call to dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private String encrypt(String text) {
        // If AesCipher throws, the error is printed and this empty initial value is returned, so
        // show() still builds a URL.
        String encrypted = "";
        try {
            AesCipher cipher = new AesCipher();
            encrypted = cipher.encrypt(text).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }
}
