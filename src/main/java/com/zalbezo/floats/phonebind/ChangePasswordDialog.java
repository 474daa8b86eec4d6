/*
 * Builds and shows a full-screen dialog where a user enters a phone number with area code, an SMS
 * code, and an old and a new password, then sends them to EyouApiClient to change the password.
 * Constructing the object does all the work: with a non-null listener it shows the dialog and then
 * reads game settings from ApiManager. One onClick handler serves every clickable view, matching
 * the clicked id against resource ids looked up by name. Server calls start the progress wheel and
 * pass the API client a callback that holds this dialog, and the back button dismisses the dialog
 * and asks the listener to show the login dialog again.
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

public class ChangePasswordDialog implements View.OnClickListener {

	Activity activity;
	Dialog dialog;
	private RelativeLayout areaLayout;
	private EditText phoneEdit;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private TextView getCodeView;
	private TextView okView;
	private TextView cleanPhoneView;
	private TextView cleanCodeView;
	private TextView cleanOldPwdView;
	private TextView cleanNewPwdView;
	private EditText codeEdit;
	TextView cityText;
	TextView areaText;
	private ImageView backView;
	/**
	 * Only the constructors set it. A null listener stops construction before the dialog is built,
	 * and the back button calls it without a check.
	 */
	OnDialogShowListener listener;

	/**
	 * Sent with both the SMS code request and the password change.
	 */
	private String sdkUid;
	private String serverId;
	private String roleId;
	private String gameId;
	private String clientSecret;
	private ProgressWheel progressWheel;

	/**
	 * With a null listener this only logs: activity stays null and no dialog appears.
	 */
	public ChangePasswordDialog(Activity activity, String sdkuid, OnDialogShowListener onRegistListener) {

		this.listener = onRegistListener;
		if (listener == null) {
			LogUtil.d("onRegistListener 监听失败");
		} else {
			this.activity = activity;
			this.sdkUid = sdkuid;
			this.serverId = serverId;
			this.roleId = roleId;
			// showDialog runs before loadGameInfo, so the dialog is already visible when gameId
			// and clientSecret are read.
			showDialog();
			loadGameInfo();
		}

	}

	/**
	 * Does the same as the other constructor, and also stores the server and role ids given here.
	 */
	public ChangePasswordDialog(Activity activity, String serverid, String roleid, String sdkuid, OnDialogShowListener onRegistListener) {

		this.listener = onRegistListener;
		if (listener == null) {
			LogUtil.d("onRegistListener 监听失败");
		} else {
			this.activity = activity;
			this.sdkUid = sdkuid;
			this.serverId = serverid;
			this.roleId = roleid;
			showDialog();
			loadGameInfo();
		}

	}

	/**
	 * Reads both values from the ApiManager singleton when called, so later changes to those
	 * fields are not seen by this dialog.
	 */
	public void loadGameInfo() {
		gameId = ApiManager.getInstance(activity).gameId;
		clientSecret = ApiManager.getInstance(activity).clientSecret;
		LogUtil.d("GAME_ID:" + gameId);
	}

	public void showDialog() {
		// The style, layout and view ids are all resolved by name through MResource, so they must
		// exist under these exact names in the host app's resources.
		dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
		// Keeps the keyboard hidden when the dialog opens, and resizes the window when the
		// keyboard does appear so the fields stay reachable.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Android requires requestWindowFeature before setContentView and throws if the order is
		// reversed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A gameType of "slg" picks the SLG layout and any other value picks the standard one.
		// Both layouts must contain every id looked up below.
		if (ApiManager.getInstance(activity).gameType.equals("slg")) {
			dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_imphonemima_slg_layout"));
		}else{
			dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_imphonemima_layout"));
		}
		dialog.setCancelable(true);
		// Only progressWheel is null-checked later. Every other view found here gets a click
		// listener or is read below, so the chosen layout must contain it.
		progressWheel = (ProgressWheel) dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
		newPwdEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_newpwd"));
		oldPwdEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_oldpwd"));
		areaLayout = (RelativeLayout) dialog.findViewById(MResource.getIdByName(activity, "id", "et_are"));
		phoneEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_phone"));
		codeEdit = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "et_code"));
		getCodeView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "im_getcode"));
		okView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "im_ok"));
		backView = (ImageView) dialog.findViewById(MResource.getIdByName(activity, "id", "im_phone_back"));
		areaText = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_are"));
		cityText = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_imphonecity"));
		cleanCodeView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean2"));
		cleanPhoneView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean1"));
		cleanOldPwdView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean3"));
		cleanNewPwdView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "tv_clean4"));

		
		cleanCodeView.setOnClickListener(this);
		cleanPhoneView.setOnClickListener(this);
		cleanOldPwdView.setOnClickListener(this);
		cleanNewPwdView.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		okView.setOnClickListener(this);
		backView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each branch looks its id up by name again on every click, and the first match wins.
		if (v.getId() == MResource.getIdByName(activity, "id", "im_ok")) {// 确定
			// isFastDoubleClick is keyed by view id, so a quick second tap on the same button is
			// dropped.
			if (!ButtonUtil.isFastDoubleClick(v.getId())) {

				// All four text fields must be non-empty before anything is sent; the area code is
				// not checked.
				if (ZalbeZoUtil.isNullOrEmpty(phoneEdit.getText().toString()) || ZalbeZoUtil.isNullOrEmpty(codeEdit.getText().toString())||ZalbeZoUtil.isNullOrEmpty(oldPwdEdit.getText().toString())||ZalbeZoUtil.isNullOrEmpty(newPwdEdit.getText().toString())) {
					EyouToast.show(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"));

				} else {
					// ChangePasswordCallback is given this dialog, which gives it access to
					// hideLoading once the call returns.
					showLoading();
					// The area code is taken from areaText's displayed text. The token is read
					// from SharedPreferences under tokenKey, with an empty string when none is
					// saved.
					EyouApiClient.getInstance().changePassword(activity, sdkUid, areaText.getText().toString().trim(), phoneEdit.getText().toString().trim(),oldPwdEdit.getText().toString().trim(),newPwdEdit.getText().toString().trim(),(String) SharedPreferencesUtils.getParam(activity, tokenKey, ""),codeEdit.getText().toString().trim(), new ChangePasswordCallback(this));
				}
			}
		} else if (v.getId() == MResource.getIdByName(activity, "id", "im_getcode")) {// 获取短信证的码
			if (!ButtonUtil.isFastDoubleClick(v.getId())) {

				// Requesting an SMS code needs only a phone number; the area code is sent as shown
				// in areaText.
				if (ZalbeZoUtil.isNullOrEmpty(phoneEdit.getText().toString())) {
					EyouToast.show(activity, MResource.getIdByName(activity, "string", "content_can_not_be_empty"));

				} else {
					showLoading();
					EyouApiClient.getInstance().getPhoneCode(activity, sdkUid, phoneEdit.getText().toString().trim(),areaText.getText().toString().trim(), new ChangePasswordCodeCallback(this));
				}
			}
		} 
			else if (v.getId() == MResource.getIdByName(activity, "id", "im_phone_back")) {// 返回到登录对话框
				// Dismisses first, then asks the listener to bring the login dialog back.
				dialog.dismiss();
				listener.notifyLoginDialogShow();

			} else if (v.getId() == MResource.getIdByName(activity, "id", "et_are")) {
				// 点击选国家
				new AreaPicker(activity, new AreaPickCallback(this));
			} else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean2")) {
				// Each clean view clears only its own field: tv_clean1 the phone, tv_clean2 the
				// code, tv_clean3 the old password and tv_clean4 the new password.
				codeEdit.setText("");
			}  else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean1")) {
				phoneEdit.setText("");
			}
			else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean3")) {
			oldPwdEdit.setText("");
		}else if (v.getId() == MResource.getIdByName(activity, "id", "tv_clean4")) {
			newPwdEdit.setText("");
		}
	}
	private static String imCodeKey = "IMCODE";
	/**
	 * Null-checked because the chosen layout might not contain progress_wheel.
	 */
	private void showLoading() {
		if (progressWheel != null) {
			progressWheel.setVisibility(View.VISIBLE);
			progressWheel.spin();
		}
	}

	/**
	 * Package-private, unlike showLoading, so other classes in this package can stop the spinner.
	 * Like showLoading, it does nothing without a wheel.
	 */
	final void hideLoading() {
		if (progressWheel != null) {
			progressWheel.stopSpinning();
			progressWheel.setVisibility(View.GONE);
		}
	}

	/**
	 * Preference key whose saved value is sent as the token with a password change.
	 */
	static String tokenKey = "IMTODEN";

}
