/*
 * Shows a full-screen user-center menu for one server, role and account, with phone, contact,
 * password-change and top-up entries that act on those values. Whether the new-message dot, the
 * top-up row and the password row are visible is decided once, in initView, from SharedPreferences
 * flags. The phone, contact and password entries each request a token through getImToken with a
 * different callback holding this object, so what follows depends on that callback. Top-up opens a
 * WelrenexPayDialog, and back only dismisses the dialog.
 */
package com.zalbezo.floats.phonebind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.welrenex.dialog.WelrenexPayDialog;
import com.zalbezo.api.ApiManager;
import com.zalbezo.api.EyouApiClient;
import com.zalbezo.floats.FloatLayout;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

public class UserCenterDialog implements View.OnClickListener {
	Dialog dialog;
	private String gameId; 
	private String clientSecret;

	// 用户中心控件
	private RelativeLayout phoneButton;
	private RelativeLayout contactButton;
	private RelativeLayout passwordButton;
	private RelativeLayout topUpButton;
	private ImageView backButton;
	private ImageView newPointView;
	boolean contactEnabled=true;
	
	Activity activity;
	String serverId;
	String roleId;
	String sdkUid;
	private FloatLayout floatView;

	public UserCenterDialog(Activity activity, String serverId, String roleId,
			String sdkUid,FloatLayout floatView) {
		this.activity = activity;
		this.serverId = serverId;
		this.roleId = roleId;
		this.sdkUid = sdkUid;
		this.floatView = floatView;
		initView();
		loadGameInfo();
	}

	/**
	 * The new object is not kept here; once the constructor has shown the dialog, the object stays
	 * reachable through its click listeners.
	 */
	public static void show(Activity activity, String serverid, String roleId,
			String sdkuid, FloatLayout floatView) {
		new UserCenterDialog(activity, serverid, roleId, sdkuid,floatView);
	}
	
	public void loadGameInfo(){
		gameId = ApiManager.getInstance(activity).gameId;
		clientSecret = ApiManager.getInstance(activity).clientSecret;
		LogUtil.d("GAME_ID:" + gameId);
	}


	public void initView() {
		dialog = new Dialog(activity, MResource.getIdByName(activity, "style",
				"Dialog_Fullscreen"));
		dialog.getWindow().getAttributes().windowAnimations = MResource
				.getIdByName(activity, "style", "dialogAnim");
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_user_layout"));
		dialog.setCancelable(true);
		phoneButton = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "im_phone"));
		contactButton = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "im_contest"));
		passwordButton = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "im_mima"));
		topUpButton = (RelativeLayout) dialog.findViewById(MResource
				.getIdByName(activity, "id", "im_topup"));
		newPointView = (ImageView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "iv_new_point"));
		// The "isnew" flag only decides whether the red dot is shown here. It is hidden again when
		// the contact entry is tapped.
		if ((boolean) SharedPreferencesUtils.getParam(activity, "isnew", false))
		{
			newPointView.setVisibility(View.VISIBLE);
		} else
		{
			newPointView.setVisibility(View.GONE);
		}
		// The top-up and password rows appear only when their flag equals "1"; a missing flag
		// defaults to "0" and hides the row.
		if (((String)SharedPreferencesUtils.getParam(activity, "paymentflag", "0")).equals("1")) {
			topUpButton.setVisibility(View.VISIBLE);
		}else{
			topUpButton.setVisibility(View.GONE);
		}
		if (((String)SharedPreferencesUtils.getParam(activity, "ischangemima", "0")).equals("1")) {
			passwordButton.setVisibility(View.VISIBLE);
		}else{
			passwordButton.setVisibility(View.GONE);
		}
		backButton = (ImageView) dialog.findViewById(MResource.getIdByName(
				activity, "id", "im_user_back"));
		phoneButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		topUpButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == MResource.getIdByName(activity, "id", "im_phone")) {

			// Each entry first calls ButtonUtil.isFastDoubleClick with its own view id and does
			// nothing when it returns true.
			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				EyouApiClient.getInstance().getImToken(activity, serverId, roleId, sdkUid,
						new PhoneLoginCallback(this));
			}
		} else if (v.getId() == MResource.getIdByName(activity, "id",
				"im_contest")) {

			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				// 清除新消息标记位
				floatView.clearNewPoint();
				// The dot is cleared on both the floating view and this dialog before the contact
				// flag is checked, so it disappears even when the contact entry then does nothing
				// else.
				newPointView.setVisibility(View.GONE);
				// Concatenating with an empty string turns whatever getParam returns into a
				// String. A value of "1" or an empty string enables contact, and the default "0"
				// makes the click stop here.
				String isshowcontact= ""+SharedPreferencesUtils.getParam(activity, "isShowContact", "0");
				if (isshowcontact.equals("1")||isshowcontact.equals("")) {
					// serverId, sdkUid and roleId must all be non-empty; otherwise only a toast is
					// shown and no token is requested.
					if (ZalbeZoUtil.isNullOrEmpty(serverId)
							|| ZalbeZoUtil.isNullOrEmpty(sdkUid)
							|| ZalbeZoUtil.isNullOrEmpty(roleId)) {
						EyouToast.showToast(activity,
								"please chec serverid or roleid or sdkuid");

					} else {
						// This second, global double-click check plus contactEnabled stops
						// repeated token requests. contactEnabled is never set back to true in
						// this class, so only the first request per dialog instance goes out.
						if (!ButtonUtil.isFastDoubleClick()&&contactEnabled) {
							contactEnabled=false;
							EyouApiClient.getInstance().getImToken(activity, serverId, roleId, sdkUid,
									new ContactCallback(this));
						}
					}
				}
			}
		} else if (v.getId() == MResource.getIdByName(activity, "id", "im_mima")) {
			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				EyouApiClient.getInstance().getImToken(activity, serverId, roleId, sdkUid,
						new PasswordCallback(this));
			}
		
		} else if (v.getId() == MResource.getIdByName(activity, "id",
				"im_topup")) {
			if (!ButtonUtil.isFastDoubleClick(v.getId()))
			{
				// Opens the payment dialog for the same server, role and account, with an empty
				// string as the last argument.
				new WelrenexPayDialog(activity, serverId, roleId, sdkUid, "");
			}
			
		} else if (v.getId() == MResource.getIdByName(activity, "id",
				"im_user_back")) {
			// Unlike the bind dialogs, back here only dismisses the dialog and notifies no
			// listener.
			dialog.dismiss();
		}

	}
	
	
	
	
}
