/*
 * Shows a full-screen phone-binding dialog where the user picks an area code, enters a phone
 * number, requests an SMS code, and submits the number together with that code. The constructor
 * builds the view only when it gets an OnDialogShowListener, then reads the game id and secret
 * from ApiManager. The get-code and OK clicks both check a per-account bound flag in
 * SharedPreferences, start the progress wheel, and hand this object to a callback. The area row
 * opens an AreaPicker, and the back view dismisses the dialog and asks the listener to show the
 * login dialog.
 */
package com.zalbezo.floats.phonebind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouApiClient;
import com.zalbezo.frame.ProgressWheel;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * <li>通知所有进行<span style="color:red">（注册，绑定，登陆）</span>的dialog关闭，使用observer进行界面之间数据传递，
 * <code>notifyLoginDialogShow()</code>方法进行通知.
 * 
 */
public class PhoneBindDialog implements View.OnClickListener {
	Dialog dialog;
	private static String imCodeKey = "IMCODE";
	/**
	 * SharedPreferences key whose value is sent as the token in bindPhone; a missing entry is sent
	 * as an empty string.
	 */
	static String imTokenKey = "IMTODEN";
	private String gameId; 
	private String clientSecret;


	// 绑定控件
	private EditText phoneEdit;
	private EditText codeEdit;
	private RelativeLayout areaLayout;
	private TextView getCodeView;
	private TextView okView;
	/**
	 * areaCodeView's text is trimmed and sent as the area code in both the code request and the
	 * bind request.
	 */
	TextView cityView;
	TextView areaCodeView;
	private TextView cleanPhoneView;
	private TextView cleanCodeView;
	private ImageView backView;

	private ProgressWheel progressWheel;
	OnDialogShowListener dialogShowListener;

	Activity activity;
	String sdkUid;
	private String serverId;
	private String roleId;

	// 构造方法（通知）
	public PhoneBindDialog(Activity activity, String serverId, String roleId,
			String sdkUid, OnDialogShowListener onDialogShowListener) {

		dialogShowListener = onDialogShowListener;

		// With a null listener nothing else is stored and no dialog is created.
		if (dialogShowListener == null)
		{
			LogUtil.d("onRegistListener 监听失败");
		} else
		{
			this.activity = activity;
			this.sdkUid = sdkUid;
			this.serverId = serverId;
			this.roleId = roleId;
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
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The slg game type selects its own layout. Both layouts must provide each id wired to a
		// listener below, because those views are used without a null check.
		if (ApiManager.getInstance(activity).gameType.equals("slg")) {
			dialog.setContentView(MResource.getIdByName(activity, "layout",
					"dialog_imphone_slg_layout"));
		}else {
			dialog.setContentView(MResource.getIdByName(activity, "layout",
					"dialog_imphone_layout"));
		}
		dialog.setCancelable(true);

		progressWheel = (ProgressWheel) dialog.findViewById(MResource
				.getIdByName(activity, "id", "progress_wheel"));
		areaLayout = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "et_are"));
		phoneEdit = (EditText) dialog.findViewById(MResource.getIdByName(
				activity, "id", "et_phone"));
		codeEdit = (EditText) dialog.findViewById(MResource.getIdByName(
				activity, "id", "et_code"));
		getCodeView = (TextView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "im_getcode"));
		okView = (TextView) dialog.findViewById(MResource.getIdByName(activity,
				"id", "im_ok"));
		backView = (ImageView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "im_phone_back"));
		areaCodeView = (TextView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "tv_are"));

		cityView = (TextView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "tv_imphonecity"));
		cleanCodeView = (TextView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "tv_clean2"));
		cleanPhoneView = (TextView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "tv_clean1"));

		areaLayout.setOnClickListener(this);
		cleanCodeView.setOnClickListener(this);
		cleanPhoneView.setOnClickListener(this);
		okView.setOnClickListener(this);
		backView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(activity, "id", "im_ok")) {
			// Proceeds only when ButtonUtil.isFastDoubleClick returns false for this view's id.
			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				// Both the phone and code fields must be non-empty before binding; otherwise a
				// toast asks for content.
				if (!ZalbeZoUtil.isNullOrEmpty(phoneEdit.getText().toString())
						&& !ZalbeZoUtil.isNullOrEmpty(codeEdit.getText()
								.toString())) {
					// The flag key is the sdkUid with "bind" appended, so an sdkUid of 42 reads
					// "42bind". When the flag is true the request is skipped and an already-bound
					// toast is shown.
					if ((boolean) SharedPreferencesUtils.getParam(activity,
							sdkUid + "bind", false))
					{
						EyouToast.show(activity, MResource.getIdByName(activity, "string", "im_binded"));
					} else {
						// The wheel starts before the request. hideProgress is not private, so
						// other classes in the package can stop it.
						showProgress();
						EyouApiClient.getInstance().bindPhone(
								activity,
								serverId,
								roleId,
								sdkUid,
								areaCodeView.getText().toString().trim(),
								phoneEdit.getText().toString().trim(),
								(String) SharedPreferencesUtils.getParam(
										activity, imTokenKey, ""),
								codeEdit.getText().toString().trim(),
								new PhoneBindCallback(this));
					}
				} else
				{
					EyouToast.show(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"));
				}
			}
			
		} else if (v.getId() == MResource
				.getIdByName(activity, "id", "im_getcode")) {

			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				// Requesting a code needs only the phone number, and the same bound-flag check as
				// the OK path blocks it for an account already bound.
				if (!ZalbeZoUtil.isNullOrEmpty(phoneEdit.getText().toString()))
				{
					if ((boolean) SharedPreferencesUtils.getParam(activity, sdkUid
					        + "bind", false))
					{
						EyouToast.show(activity, MResource.getIdByName(activity, "string", "im_binded"));
					} else {
						showProgress();
						// Requests the SMS code; its token is kept for the bind call.
						EyouApiClient.getInstance().getPhoneCode(activity, sdkUid,
						        phoneEdit.getText().toString().trim(),areaCodeView.getText().toString().trim(),new CodeCallback(this));
					}
				} else
				{
					EyouToast.show(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"));
				}
			}
		} else if (v.getId() == MResource.getIdByName(activity, "id",
				"im_phone_back")) {
			dialog.dismiss();
			dialogShowListener.notifyLoginDialogShow();
		} else if (v.getId() == MResource.getIdByName(activity, "id", "et_are")) {
			// The picker gets a callback that holds this object; nothing is written to the area or
			// city views here.
			new AreaPicker(activity,new AreaSelectedCallback(this));

		} else if (v.getId() == MResource.getIdByName(activity,"id", "tv_clean2"))
		{
			codeEdit.setText("");
		} else if (v.getId() == MResource.getIdByName(activity,"id", "tv_clean1"))
		{
			phoneEdit.setText("");
		}

	}

	final private void showProgress() {
		// progressWheel comes from findViewById and is null when the layout has no progress_wheel,
		// so both progress methods then do nothing.
		if (null != progressWheel)
		{
			progressWheel.setVisibility(View.VISIBLE);
			progressWheel.spin();
		}
	}

	final void hideProgress() {
		if (null != progressWheel)
		{
			progressWheel.stopSpinning();
			progressWheel.setVisibility(View.GONE);
		}
	}

}
