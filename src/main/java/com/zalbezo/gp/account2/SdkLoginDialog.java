/*
 * Shows the full-screen login dialog and drives each sign-in path: account name and password,
 * Facebook, Google and guest. The constructor builds the dialog only when a listener is given,
 * then restores the saved check boxes and credentials, and may start an automatic login with the
 * last used type. The activity, dialog and listener are static and are handed, together with this
 * instance, to package-level callback classes that carry each asynchronous result back.
 * handleLoginResult records tracking and stores the auto-login flag and login type, then submits
 * the advertising id. State lives in shared preferences under keys such as flag1, flag2, flag3,
 * username, password and loginType.
 */
package com.zalbezo.gp.account2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.api.EyouApi;
import com.zalbezo.api.EyouTool;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.floats.FloatManager;
import com.zalbezo.frame.MaterialDialog;
import com.zalbezo.frame.ProgressWheel;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SdkLoginDialog implements View.OnClickListener {
    /**
     * Static, so building a new instance replaces the listener, activity and dialog for every
     * instance.
     */
    static OnLoginListener loginListener;
	private TextView forgetPasswordView;
    EditText usernameInput;
    EditText passwordInput;
    static Activity activity;
	private TextView registerButton;
	private TextView loginButton;
	private Button rememberCheckBox;
	private  Button autoLoginCheckBox;
	/**
	 * Mirrors preference flag1 (default true); while set, restoreSavedState fills in the saved
	 * password.
	 */
	boolean rememberFlag;
	/**
	 * Mirrors preference flag2 (default false), which handleLoginResult writes from
	 * rememberLoginFlag after a login.
	 */
	boolean autoLoginFlag;
    boolean isLoading;
    private LinearLayout loginLayout;
    private LinearLayout facebookButton;
    private LinearLayout twitterButton;
    private LinearLayout googleButton;
	private TextView touristButton;
	private ImageView logoImage;
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Set by checkFacebookStatus from whether the Facebook SDK holds a current access token.
	 */
	boolean hasFacebookToken;
	/**
	 * Mirrors preference flag3, written as soon as the auto-login box is toggled.
	 */
	boolean rememberLoginFlag;
	private String password;
	String username;
	static Dialog dialog;
	private ProgressWheel progressWheel;
	private TextView contactText;
	private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * With a null listener nothing is shown and only a log line is written.
     */
    public SdkLoginDialog(Activity activityIn, OnLoginListener l) {

    	loginListener=l;
    	activity = activityIn;
    	if(loginListener==null){
    		LogUtil.d("mOnLoginListener 监听失败");
    	}else{
    		showLoginDialog();
    		initCurrency();
    		FloatManager.getInstance(activity).showView();
    	}
    }
    /**
     * Must run after showLoginDialog, since restoreSavedState writes into the views that method
     * looks up.
     */
    public void initCurrency(){
    	EyouApi.getInstance().localCurrency(activity);
    	restoreSavedState();
    }
    MaterialDialog exitDialog;
    public void showLoginDialog(){
    	 
    	 dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
    	 dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
    	 dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 String mEyouchannel;
        // A missing channel value counts as "egoogle"; only the value "other" selects the blue
        // layout, and any other value uses the default one.
        if (ZalbeZoUtil.getDatainfo(activity, "eyouchannel") == null) {
            mEyouchannel = "egoogle";
        } else {
            mEyouchannel = ZalbeZoUtil.getDatainfo(activity, "eyouchannel");
        }
        if (mEyouchannel.equals("other")) {
            dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login_blue"));
        } else {
            dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login"));
        }
           
            // Hides the status and navigation bars; on KitKat and later the sticky immersive flag
            // keeps them hidden after a swipe, while older versions fall back to low-profile mode.
            WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
    		param.systemUiVisibility=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN;
    		dialog.getWindow().setAttributes(param);
    		
    	   	int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        		flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        	}else{
        		flag = flag | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        	}
        	dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
    	 // The dialog cannot be cancelled, so the back key reaches backKeyListener instead of
    	 // closing it.
    	 dialog.setCancelable(false);
         dialog.setOnKeyListener(backKeyListener);
         // Created here and reused by showExitDialog each time it is called.
         exitDialog=new MaterialDialog(activity);
    		 progressWheel = (ProgressWheel) dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
    	 usernameInput = (EditText) dialog.findViewById(MResource.getIdByName(activity,"id", "edt_username"));
    	 passwordInput = (EditText) dialog.findViewById(MResource.getIdByName(activity, "id","edt_psw"));
    	 rememberCheckBox = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_select1"));
    	 // Both boxes start with the unchecked drawable; restoreSavedState repaints them from the
    	 // saved flags.
    	 rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_normal"));
    	 autoLoginCheckBox = (Button) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_select2"));
    	 autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_normal"));
    	 loginButton = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_login"));
    	 registerButton = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_toregist"));
    	 loginLayout = (LinearLayout) dialog.findViewById(MResource.getIdByName(activity, "id", "layout_login"));
    	 forgetPasswordView = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "forget_password"));
    	 logoImage=(ImageView)dialog.findViewById(MResource.getIdByName(activity, "id", "img_logo"));
    	 facebookButton = (LinearLayout) dialog.findViewById(MResource.getIdByName(activity, "id", "img_facebook"));
    	 twitterButton = (LinearLayout) dialog.findViewById(MResource.getIdByName(activity, "id", "img_twiter"));
    	 googleButton = (LinearLayout) dialog.findViewById(MResource.getIdByName(activity, "id", "img_google"));
    	 contactText=(TextView)dialog.findViewById(MResource.getIdByName(activity, "id", "tv_contest"));
         touristButton = (TextView) dialog.findViewById(MResource.getIdByName(activity, "id", "btn_touristlogin"));
		 // The logo is shown only when EyouApi reports the matching type for this activity.
		 if(!EyouApi.getInstance().isEyouType(activity)){
			 logoImage.setVisibility(View.GONE);
		 }
    	 contactText.setOnClickListener(this);
    	 usernameInput.setTypeface(Typeface.SANS_SERIF);
    	 passwordInput.setTypeface(Typeface.SANS_SERIF);
    	 forgetPasswordView.setOnClickListener(this);
    	 rememberCheckBox.setOnClickListener(this);
    	 autoLoginCheckBox.setOnClickListener(this);
    	 loginButton.setOnClickListener(this);
    	 registerButton.setOnClickListener(this);
    	 facebookButton.setOnClickListener(this);
    	 facebookButton.setOnClickListener(this);
    	 twitterButton.setOnClickListener(this);
    	 googleButton.setOnClickListener(this);
    	 touristButton.setOnClickListener(this);
         dialog.show();
         facebookButton.setOnLongClickListener(new FacebookLongClickListener(this));
         // The guest button defaults to visible ("1") and the Google button to hidden ("0") when
         // their preferences are absent.
         if (SharedPreferencesUtils.getParam(activity, "isLoginBtn", "1").equals("1")) {
        	 touristButton.setVisibility(View.VISIBLE);
         } else {
        	 touristButton.setVisibility(View.GONE);
         }
         if (SharedPreferencesUtils.getParam(activity, "googleloginflag", "0").equals("1")) {
        	 googleButton.setVisibility(View.VISIBLE);
         } else {
        	 googleButton.setVisibility(View.GONE);
         }
    }
    
    @Override
    public void onClick(View view) {
    	if(view.getId() == MResource.getIdByName(activity, "id", "btn_select1")){
    		// Unchecking remember also clears auto-login, because auto-login depends on stored
    		// credentials; these two flags change only in memory here.
    		if(rememberFlag){
    			rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_normal"));
    			autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_normal"));
    			rememberFlag = false;
        		autoLoginFlag = false;
    		}else{
            	String mEyouchannel;
                if (ZalbeZoUtil.getDatainfo(activity, "eyouchannel") == null) {
                    mEyouchannel = "egoogle";
                } else {
                    mEyouchannel = ZalbeZoUtil.getDatainfo(activity, "eyouchannel");
                }
                if (mEyouchannel.equals("other")) {
                	rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click_blue"));
                } else {
                	rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click"));
                }
    			rememberFlag = true;
    		}
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "btn_select2")){
    		// Checking auto-login also checks remember so credentials get restored next time;
    		// flag3 is saved right away, unlike the remember box.
    		if(rememberLoginFlag){
    			autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_normal"));
    			autoLoginFlag = false;
    			rememberLoginFlag=false;
    			SharedPreferencesUtils.setParam(activity, "flag3", false);
    		}else{
        		
            	String mEyouchannel;
                if (ZalbeZoUtil.getDatainfo(activity, "eyouchannel") == null) {
                    mEyouchannel = "egoogle";
                } else {
                    mEyouchannel = ZalbeZoUtil.getDatainfo(activity, "eyouchannel");
                }
                if (mEyouchannel.equals("other")) {
                	rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click_blue"));
                    autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click_blue"));
                } else {
                	  rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click"));
                      autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click"));
                }
    			rememberFlag = true;
        		autoLoginFlag = true;
        		rememberLoginFlag=true;
    			SharedPreferencesUtils.setParam(activity, "flag3", true);
    		}
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "btn_login")){
    		// Each button is guarded per view id against rapid repeat taps.
    		if (!ButtonUtil.isFastDoubleClick(view.getId())) {
    			username = usernameInput.getText().toString().trim();
		        password = passwordInput.getText().toString().trim();
		        boolean noUsername=ZalbeZoUtil.isNullOrEmpty(username);
		        boolean noPassword=ZalbeZoUtil.isNullOrEmpty(password);
		        // Either field being empty after trimming shows the toast and no request is sent.
		        if(noUsername|noPassword){
		            EyouToast.showToast(activity, MResource.getIdByName(activity, "string", "username_pwd_not_null"));
		        }else{
		            // The progress wheel is started before the asynchronous login call returns.
		            showProgress();
		            loginWithEyou();
		        }
			}
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "btn_toregist")){
    		if (!ButtonUtil.isFastDoubleClick(view.getId())) {
    			// The login dialog is dismissed before the register dialog opens; the callback
    			// receives this instance so it can act on it later.
    			dialog.dismiss();
    			new RegisterDialog(activity, new RegisterDialogCallback(this));
			}
    		 
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "img_facebook")){
    		if (!ButtonUtil.isFastDoubleClick(view.getId())) {
    			LogUtil.d("facebook  login ---------------");
    			loginWithFacebookSdk();
			}
    		 
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "btn_touristlogin")){
    		// The guest path records a tracking event and has no repeat-tap guard.
    		LanucherMonitor.getInstance().tourTrack(activity);
    		touristLogin();
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "img_twiter")){
    		if (ButtonUtil.isFastDoubleClick(view.getId())) {
			}
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "img_google")){
    		if (!ButtonUtil.isFastDoubleClick(view.getId())) {
				loginWithGoogle();
			}
    	}else if(view.getId() == MResource.getIdByName(activity, "id", "forget_password")){
    		if (!ButtonUtil.isFastDoubleClick(view.getId())) {
				dialog.dismiss();
				// The dialog is dismissed first and the callback receives this instance, as for
				// registration.
				new ForgetPasswordDialog(activity, new ForgetPasswordDialogCallback(this));
			}
    	}
    }
    private void loginWithEyou() {
    	// Uses the username and password fields as they stand, so callers set them, trimmed or
    	// decrypted, beforehand.
    	EyouApi.getInstance().loginForNative(activity, username, password,new AccountLoginCallback(this));
    }
    private void loginWithGoogle() {
    	GoogleServiceManager.getInstance().login(activity, new GoogleSignInListener(this));
	}
	
    private void fetchFacebookUserInfo() {
    	// The isfbInfo preference defaults to true and is cleared before the request, so user info
    	// is requested at most once while the preference persists.
    	boolean isSava= (Boolean) SharedPreferencesUtils.getParam(activity, "isfbInfo", true);
        if(isSava){
        	SharedPreferencesUtils.setParam(activity, "isfbInfo", false);
        	FacebookManager.getInstance().getUserInfo(new FacebookUserInfoCallback(this));
        }
    }
    /**
     * Called with a token present, it fetches user info; without one it shows the network error
     * toast.
     */
    final void checkFacebookStatus() {
        hasFacebookToken = FacebookManager.getInstance().getCurrentAccessToken() != null;
        LogUtil.d("enableButtons" + hasFacebookToken);
        if (hasFacebookToken) {
            fetchFacebookUserInfo();
        } else {
        	EyouToast.showToast(activity, MResource.getIdByName(activity, "string", "network_error"));
        	
        }
    }
    /**
     * Null or empty credentials are sent as empty strings, as for Google logins.
     */
    final void submitAdvertisingId(String username, String password, String sdkuid) {
        String userName = ZalbeZoUtil.isNullOrEmpty(username) ? "" : username;
        String pwd = ZalbeZoUtil.isNullOrEmpty(password) ? "" : password;
        EyouApi.getInstance().getAdvertisingId(activity, userName, pwd, sdkuid);
    }

    /**
     * optString returns an empty string for a missing key, so every entry is present; Os is always
     * "1".
     */
    final void uploadFacebookData(JSONObject object){
    	HashMap<String,String> map=new HashMap<String,String>();
    	map.put("id", ""+object.optString("id"));
    	map.put("Os", "1");
    	map.put("email", ""+object.optString("email"));
    	map.put("first_name", ""+object.optString("first_name"));
    	map.put("last_name", ""+object.optString("last_name"));
    	map.put("link", ""+object.optString("link"));
    	map.put("locale", ""+object.optString("locale"));
    	map.put("name", ""+object.optString("name"));
    	map.put("timezone", ""+object.optString("timezone"));
    	map.put("verified", ""+object.optString("verified"));
    	map.put("updated_time", ""+object.optString("updated_time"));
    	LogUtil.d("facebook用户资料： " + map);
    	EyouApi.getInstance().accFaceookData(activity, map);
    }

    /**
     * The stored password is kept in this encrypted form and decrypted when restored.
     */
    final String encrypt(String plaintext) {
    	return EyouTool.getInstance().Aes(plaintext);
    }
    
    private String decrypt(String cip) {
    	return EyouTool.getInstance().Dec(cip);
    }
    
	/**
	 * Defaults when nothing is saved: remember on, auto-login off, auto-login box off, empty
	 * username.
	 */
	public void restoreSavedState() {
		rememberFlag = (Boolean) SharedPreferencesUtils.getParam(activity,
				"flag1", true);
		autoLoginFlag = (Boolean) SharedPreferencesUtils.getParam(activity,
				"flag2", false);
		rememberLoginFlag = (Boolean) SharedPreferencesUtils.getParam(activity,
				"flag3", false);
		username = (String) SharedPreferencesUtils
				.getParam(activity, "username", "");
		username.trim();
		usernameInput.setText(username);
		if (rememberFlag) {
        	String mEyouchannel;
            if (ZalbeZoUtil.getDatainfo(activity, "eyouchannel") == null) {
                mEyouchannel = "egoogle";
            } else {
                mEyouchannel = ZalbeZoUtil.getDatainfo(activity, "eyouchannel");
            }
            if (mEyouchannel.equals("other")) {
            	rememberCheckBox.setBackgroundResource(MResource.getIdByName(activity, "drawable", "check_click_blue"));
            } else {
            	rememberCheckBox.setBackgroundResource(MResource.getIdByName(
    					activity, "drawable", "check_click"));
            }
			// With remember on, the saved password is loaded as well as the username.
			username = (String) SharedPreferencesUtils.getParam(activity,
					"username", "");
			username.trim();
			password = (String) SharedPreferencesUtils.getParam(activity,
					"password", "");
			password.trim();
			usernameInput.setText(username);
			// The field password still holds the stored encrypted form at this point; only the
			// auto-login branch decrypts it before use.
			passwordInput.setText(decrypt(password));
			// The auto-login box is repainted only under remember, matching the toggle rule that
			// auto-login implies remember.
			if (rememberLoginFlag) {
	             if (mEyouchannel.equals("other")) {
	            	 autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(
	     					activity, "drawable", "check_click_blue"));
	            } else {
	            	 autoLoginCheckBox.setBackgroundResource(MResource.getIdByName(
	     					activity, "drawable", "check_click"));
	            }
				
			}
			// auto login with the last used login type
			if (autoLoginFlag) {
				// The form is hidden while an automatic login runs and is shown again only for the
				// account type; Facebook, Google and unrecognised types leave it hidden.
				loginLayout.setVisibility(View.GONE);
				String loginType = (String) SharedPreferencesUtils.getParam(
						activity, "loginType", "Zalbezo");
				LogUtil.d("loginType"+loginType);
				if (loginType.equals("Zalbezo")) {
					loginLayout.setVisibility(View.VISIBLE);
					showProgress();
					password = decrypt(password);
					loginWithEyou();
				} else if (loginType.equals("facebook")) {
					hideProgress();
					loginWithFacebookSdk();
				}else if (loginType.equals("google")) {
					loginWithGoogle();
				}

			} else {
				loginLayout.setVisibility(View.VISIBLE);
			}

		} else {
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
	public void loginWithFacebook(String token) {
        // Sends the Facebook access token to the backend, with the result delivered to
        // FacebookLoginCallback.
        EyouApi.getInstance().loginForFacebook(activity, token, new FacebookLoginCallback(this));
	}
	public void loginWithFacebookSdk() {
		// A token counts only when present and not expired; otherwise the Facebook SDK login is
		// started and its result arrives through FacebookPermissionListener.
		boolean hasValidToken = FacebookManager.getInstance().getCurrentAccessToken() != null && !FacebookManager.getInstance().getCurrentAccessToken().isExpired();
        if (hasValidToken) {
            showProgress();
            loginWithFacebook(FacebookManager.getInstance().getCurrentAccessToken().getToken());
        } else {
        	LogUtil.d("logInWithReadPermissions");
        	 FacebookManager.getInstance().facebookLogin(activity,new FacebookPermissionListener(this));
		 
        }
    }
	/**
	 * As a field initializer this runs before the constructor body, so the listener exists when
	 * showLoginDialog installs it.
	 */
	DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(this);
	/**
	 * Null-checked because the wheel is looked up by id and the view may be absent from the
	 * layout.
	 */
	final void showProgress() {
    	if(progressWheel!=null){
    		progressWheel.setVisibility(View.VISIBLE);
    	    progressWheel.spin();
    	}
    }
    final void hideProgress() {
    	if(progressWheel!=null){
    		progressWheel.stopSpinning();
        	progressWheel.setVisibility(View.GONE);
    	}
    }
	/**
	 * Tracking is sent only when first is "0" or "1", both in the same way; any other value skips
	 * it.
	 */
	public void handleLoginResult(String sdkuid,String first,String type) {
		if("0".equals(first)){
		LanucherMonitor.getInstance().loginTrack(activity, sdkuid, type);
		}
		else if("1".equals(first)){
		LanucherMonitor.getInstance().loginTrack(activity, sdkuid, type);
		}
		// Copying rememberLoginFlag into flag2 decides whether the next start logs in
		// automatically.
		if(rememberLoginFlag){
			SharedPreferencesUtils.setParam(activity, "flag2", true);
		}else{
			SharedPreferencesUtils.setParam(activity, "flag2", false);
		}
		SharedPreferencesUtils.setParam(activity, "loginType", type);
     	// Google logins send empty credentials; other types send whatever text is in the two input
     	// fields.
     	if(type.equals("google")){
     		submitAdvertisingId("","", sdkuid);	
     	}else{
     		submitAdvertisingId(usernameInput.getText().toString(),passwordInput.getText().toString(), sdkuid);
     	}
	}
	public void touristLogin() {
		showProgress();
        doTouristLogin();
    }
    public void doTouristLogin() {
        boolean firstGuestLogin=(Boolean) SharedPreferencesUtils.getParam(activity, "oneTour",true);
        // first guest login registers the device account, later ones log in directly
        if (firstGuestLogin) {
            final String username = getDeviceUsername();
            final String guestPassword= "eyou123456";
            // The dialog is shown again before the request, keeping it on screen during the guest
            // login.
            dialog.show();
            // The generated username and password are passed to TourRegisterCallback along with
            // this instance.
            EyouApi.getInstance().registForNative(activity,username, guestPassword, "", "0",
         		   new TourRegisterCallback(this, username,guestPassword));
        } else {
        	dialog.show();
            loginWithCredentials(getDeviceUsername(), "eyou123456");
        }
    }
    /**
     * Passes the credentials on to GuestLoginCallback together with this instance.
     */
    final void loginWithCredentials(String loginname, String loginpassword) {
        EyouApi.getInstance().loginForNative(activity, loginname, loginpassword,new GuestLoginCallback(this, loginname, loginpassword));
    }
    public String getDeviceUsername() {
        String advertiserid = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // fall back to a random number when no Android ID is available
        if (ZalbeZoUtil.isNullOrEmpty(advertiserid)) {
            // Each number falls in 10000 to 99999, so the fallback has ten digits, e.g. 12345 and
            // 67890 give "1234567890".
            int usernamenum1 = (int) ((Math.random() * 9 + 1) * 10000);
            int usernamenum2 = (int) ((Math.random() * 9 + 1) * 10000);
            advertiserid = "" + usernamenum1 + usernamenum2;
        }
        // The computed id is only the default; a stored advertId preference takes precedence, so
        // the same stored value is returned across calls.
        return (String) SharedPreferencesUtils.getParam(activity.getApplicationContext(), "advertId", advertiserid);
    }
    final void showExitDialog(){
	       // Rebuilds the title, message and both buttons on every call before showing, each
	       // button bound to a listener that holds this instance.
	       if(exitDialog!=null){
	    	   exitDialog.setCanceledOnTouchOutside(true)
	    	   .setTitle(activity.getString(MResource.getIdByName(activity, "string", "exit_login_tip")))
	    	   .setMessage(activity.getString(MResource.getIdByName(activity, "string", "exit_login_message")))
	    	   .setPositiveButton(activity.getString(MResource.getIdByName(activity, "string", "exit_login_positive_button")),new ExitConfirmListener(this))
	    	   .setNegativeButton(activity.getString(MResource.getIdByName(activity, "string", "exit_login_negative_button")), new ExitCancelListener(this));
	    	   exitDialog.show();
	       }
 }
}
