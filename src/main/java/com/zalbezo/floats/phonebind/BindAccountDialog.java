/*
 * Builds and immediately shows a full-screen dialog where the user types a name and password, then
 * sends an account-bind request whose form depends on the bind type passed in. The constructor
 * wires everything up only when it gets a non-null OnDialogShowListener. initView creates and
 * shows the dialog, and loadGameInfo copies the game id and secret from ApiManager. A click on the
 * OK view starts the request with a callback that holds this object. The back view dismisses the
 * dialog and asks the listener to show the login dialog again.
 */
package com.zalbezo.floats.phonebind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.util.crypto.AesCipher;
import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouApiClient;
import com.zalbezo.api.EyouTool;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * <li>通知所有进行<span style="color:red">（注册，绑定，登陆）</span>的dialog关闭，使用observer进行界面之间数据传递，
 * <code>notifyLoginDialogShow()</code>方法进行通知.
 * 
 */
public class BindAccountDialog implements View.OnClickListener {
	Dialog dialog;
	private int type;
	private String gameId; 
	private String clientSecret;


	// 绑定控件
	private EditText nameEdit;
	private EditText passwordEdit;
	private TextView okView;
	private ImageView backView;

	private OnDialogShowListener dialogShowListener;

	Activity activity;

	// 构造方法（通知）
	public BindAccountDialog(Activity activity,int bindtype,OnDialogShowListener onDialogShowListener) {

		dialogShowListener = onDialogShowListener;

		// With a null listener nothing is stored or created, so activity and dialog stay null and
		// the object does nothing.
		if (dialogShowListener == null)
		{
			LogUtil.d("onRegistListener 监听失败");
		} else
		{
			this.activity = activity;
			this.type = bindtype;
			// initView runs before loadGameInfo, so the dialog is already on screen when gameId
			// and clientSecret are read.
			initView();
			loadGameInfo();
		}

	}
	
	//读取游戏信息
	public void loadGameInfo(){
		gameId = ApiManager.getInstance(activity).gameId;
		clientSecret = ApiManager.getInstance(activity).clientSecret;
		LogUtil.d("GAME_ID:" + gameId);
	}

	public void initView() {
		dialog = new Dialog(activity, MResource.getIdByName(activity, "style",
				"Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Android requires window features to be requested before any content is set, so this call
		// has to stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_bindding_layout"));
		LogUtil.d("ApiManager.getInstance(mActivity).GAMETYPE"+ ApiManager.getInstance(activity).gameType);
		dialog.setCancelable(true);
		nameEdit = (EditText) dialog.findViewById(MResource.getIdByName(
				activity, "id", "et_name"));
		passwordEdit = (EditText) dialog.findViewById(MResource.getIdByName(
				activity, "id", "et_mima"));
		okView = (TextView) dialog.findViewById(MResource.getIdByName(activity,
				"id", "tv_bind_ok"));
		backView = (ImageView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "im_bind_back"));

		okView.setOnClickListener(this);
		backView.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name through MResource on every click instead of being compared
		// with generated constants.
		if (v.getId() == MResource.getIdByName(activity, "id", "tv_bind_ok")) {
			String username = nameEdit.getText().toString().trim();
			String usermima = passwordEdit.getText().toString().trim();
			 // Type 1 sends the stored sdkuid, the typed name and password, the stored tourname,
			 // and the stored tourpassword after passing it through EyouTool.Dec. Any other type
			 // sends only sdkuid, name and password. Both typed values are trimmed, and a missing
			 // preference becomes an empty string.
			 if (type==1) {
				LogUtil.d("getUserBind");
				EyouApiClient.getInstance().bindUserAccount(
						activity,
						(String) SharedPreferencesUtils.getParam(activity,
								"sdkuid", ""),
						username,
						usermima,
						(String) SharedPreferencesUtils.getParam(activity,
								"tourname", ""),
						EyouTool.getInstance().Dec((String) SharedPreferencesUtils.getParam(activity,
								"tourpassword", "")),
						new BindCallback(this, username, usermima));
			} else {
				LogUtil.d("bindPlatformAccount");
				EyouApiClient.getInstance().bindEyouAccount(
						activity,
						(String) SharedPreferencesUtils.getParam(activity,
								"sdkuid", ""), username, usermima,
						new EyouBindCallback(this));
			}
		} else if (v.getId() == MResource.getIdByName(activity, "id",
				"im_bind_back")) {
			dialog.dismiss();
			dialogShowListener.notifyLoginDialogShow();
		}

	}

	/**
	 * Returns an empty string, after printing the stack trace, when creating the cipher or
	 * encrypting throws.
	 */
	final String encrypt(String text) {
		String encrypted = "";
		try {
			AesCipher aesCipher = new AesCipher();
			encrypted = aesCipher.encrypt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

}
