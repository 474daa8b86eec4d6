/*
 * Shows a dialog whose WebView loads a payment page for one player, passing the game, server, user
 * and role ids and ctext inside an encoded secret query value. The page talks back through a
 * JavaScript bridge named android: closeJs closes the dialog, and googlepay reports success to the
 * OnCallBackListener before closing. getInstance builds one shared instance, which starts loading
 * the page as soon as it is constructed.
 */
package app.welrenex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;

import sdk.util.crypto.SecretEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayWebDialog {

	static PayWebDialog instance;

	/**
	 * Arguments matter only on the first call; later calls return the existing dialog with its
	 * original ids and listener, whatever is passed.
	 */
	public static PayWebDialog getInstance(Activity activity, String serverid,
			String roleid, String uid, String ctext,
			OnCallBackListener listener) {
		if (instance == null) {
			synchronized (PayWebDialog.class) {
				if (instance == null) {
					instance = new PayWebDialog(activity, serverid, roleid, uid,
							ctext, listener);
				}
			}
		}
		return instance;
	}

	Activity activity;
	Dialog dialog;
	WebView webView;
	private WebSettings webSettings;
	private OnCallBackListener callbackListener;

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private String gameId;
	private String uid;
	private String roleId;
	private String serverId;
	private String ctext;

	public PayWebDialog(Activity act, String serverid, String roleid,
			String uid, String ctext, OnCallBackListener listener) {
		this.callbackListener = listener;
		this.activity = act;
		gameId = ApiManager.getInstance(activity).gameId;
		this.uid = uid;
		this.roleId = roleid;
		this.serverId = serverid;
		this.ctext = ctext;
		setupWebView();
	}

	public void setupWebView() {
		dialog = new Dialog(activity,
				MResource.getIdByName(activity, "style", "custom_dialog"));
		dialog.getWindow().getAttributes().windowAnimations = MResource
				.getIdByName(activity, "style", "dialogAnim");
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// requestWindowFeature has to run before setContentView, because Android rejects a window
		// feature request once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(activity, "layout",
				"dialog_web"));
		dialog.setOnKeyListener(new BackKeyListener(this));

		webView = (WebView) dialog.findViewById(MResource.getIdByName(activity,
				"id", "web"));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		webView.requestFocusFromTouch();
		webSettings = webView.getSettings();
		// The page calls window.android.closeJs() or window.android.googlepay(); only the bridge's
		// @JavascriptInterface methods are reachable from it.
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsBridge(), "android");

		webSettings.setBuiltInZoomControls(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));


		// the query parameters are encoded and passed as a single "secret" value
		String url = "gameid=" + gameId + "&serverid=" + serverId + "&uid="
				+ uid + "&roleid=" + roleId + "&ctype=2&Ctext=" + ctext;

		// Before encoding, the string has the form
		// gameid=...&serverid=...&uid=...&roleid=...&ctype=2&Ctext=...; values are joined as they
		// are, without URL escaping, and ctype is always 2.
		String betaUrl = "https://sdk-web.paysdk.example/pay/indonesia?secret="
				+ SecretEncoder.encode(url.getBytes());
		LogUtil.d(betaUrl);

		webView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");

		webView.loadUrl(betaUrl);

	}

	/**
	 * Bridge methods run on a WebView background thread, so closing is posted to the UI thread
	 * through DismissTask.
	 */
	public void dismiss() {
		activity.runOnUiThread(new DismissTask(this));
	}

	/**
	 * Turns an sms link into a compose intent; for example, sms:12345?body=Hi%20there gives
	 * recipient 12345 and body "Hi there".
	 */
	protected void openSms(String url) {
		Intent i = new Intent(Intent.ACTION_SENDTO);

		// If nothing follows the first ':' or '?' (for example just "sms:"), the split has one
		// element and reading index 1 throws.
		String phone = url.split("[:?]")[1];
		if (!TextUtils.isEmpty(phone)) {
			i.setData(Uri.parse("smsto:" + phone));
		} else {
			i.setData(Uri.parse("smsto:"));
		}

		if (url.contains("body=")) {
			String body = url.split("body=")[1];
			try {
				body = URLDecoder.decode(body, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(body)) {
				i.putExtra("sms_body", body);
			}
		}

		// Checking for a handler first avoids ActivityNotFoundException when no SMS app is
		// installed.
		if (i.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(i);
		} else {
			EyouToast.showToast(activity, "No SMS app found.");
		}
	}

	final class JsBridge {
		@JavascriptInterface
		public void closeJs() {
			LogUtil.d("closeJs");
			dismiss();
		}

		/**
		 * This runs on the bridge thread, so the listener is called off the UI thread; success is
		 * reported before the dialog is dismissed.
		 */
		@JavascriptInterface
		public void googlepay() {
			if (callbackListener != null) {
				callbackListener.onSuccess("");

			}
			dismiss();
		}
	}
}
