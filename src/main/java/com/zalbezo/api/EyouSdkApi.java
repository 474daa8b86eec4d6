/*
 * Singleton facade that a game calls for SDK setup, login, activation, payment, dialogs and
 * activity lifecycle hooks. Most methods check the ids they get, then pass the work to
 * EyouApiClient, GooglePayManager, FloatManager or dialog classes; callback classes built with
 * this instance carry results back. initSdk must run first, because it sets up ApiManager,
 * requests the server URL and seeds preferences that later calls read. State is shared through the
 * imLoadable and payAllowed flags, which gate repeat requests, and through SharedPreferences keys
 * such as "locktime", "paymentflag" and "eyou_is_bound".
 */
package com.zalbezo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.af.LanucherMonitor;
import com.zalbezo.facebook.FacebookManager;
import com.zalbezo.floats.FloatManager;
import com.zalbezo.floats.phonebind.PhoneBindDialog;
import com.zalbezo.floats.phonebind.ChangePasswordDialog;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnDialogShowListener;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.permission.EyouPermission;
import com.zalbezo.permission.PermissionRequester;
import com.zalbezo.permission.dialog.PermissionDialogBuilder;
import com.zalbezo.sdkactivity.fb.FacebookLoginActivity;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.MResource;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.zalbezo.tool.TimeUtil;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import app.welrenex.dialog.GooglePayManager;
import app.welrenex.dialog.WelrenexPayDialog;
import app.welrenex.dialog.PayWebDialog;
import app.webdialog.ImWebDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏SDK 直接调用
 * 
 */
public class EyouSdkApi {
    /**
     * Set back to null by onDestroy, so the next getInstance builds a fresh object with both flags
     * true again.
     */
    private static EyouSdkApi instance = null;
    /**
     * Cleared when an IM-token request starts. Until something sets it true again, loadIMToken
     * sends nothing. IMLoadingCallback receives this instance.
     */
    boolean imLoadable = true;

    public static EyouSdkApi getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (EyouSdkApi.class) {
                if (instance == null) {
                    instance = new EyouSdkApi();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK引擎，<font color="Red"><b>（必调）</b></font>
     * @param mActivity
     */
    public void initSdk(Activity mActivity){
        // ApiManager is set up first, before the server URL request; initData runs once a host is chosen.
        ApiManager.getInstance(mActivity).init();
        EyouApiClient.getInstance().getServerUrl(mActivity, new ServerUrlCallback(this, mActivity));
        //AF初始化接口，<font color="Red"><b>（必调）</b></font>
        LanucherMonitor.LanucherInitialize(mActivity);
        //Facebook初始化
        FacebookManager.getInstance().init(mActivity);
        //Google初始化
        GoogleServiceManager.getInstance().init(mActivity);
        //是否试玩
        SharedPreferencesUtils.setParam(mActivity, "istour", "0");
        //是否开启通知栏绑定定时
        SharedPreferencesUtils.setParam(mActivity, "eyou_is_bound", "1");
        //App推送位移跳转GP
        if (mActivity.getIntent().getExtras() != null) {
            // Reads the launch intent extras. The "eTag" and "ePackage" extras decide what
            // follows.
            LogUtil.d("eyouPushClick" + mActivity.getIntent().getExtras().getString("ePackage"));
            // Only intents with a non-empty "eTag" are acted on. With a non-empty "ePackage" the
            // user is sent to that package's Google Play page; without one, the click is tracked
            // through LanucherMonitor instead.
            if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("eTag"))) {
                if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("ePackage"))) {
                    ZalbeZoUtil.getInstance().goGooglePlay(mActivity, mActivity.getIntent().getExtras().getString("ePackage"));
                    // finish does not stop the rest of initSdk from running. However, the
                    // isFinishing check below then prevents the float ball from being created.
                    mActivity.finish();
                } else {
                    LanucherMonitor.getInstance().pushTrack(mActivity);
                }
            }
        }
        //创建控制球
        if (!mActivity.isFinishing() && FloatManager.getInstance(mActivity) != null){
            // The float ball is shown only when the build's "zalbezo_type" string resource equals
            // "eyou" and the "isShowFloat" preference is "1" (the default when unset).
            if (mActivity.getResources().getString(MResource.getIdByName(mActivity, "string", "zalbezo_type")).equals("eyou")) {
                if (SharedPreferencesUtils.getParam(mActivity, "isShowFloat", "1").equals("1")) {
                    FloatManager.getInstance(mActivity).createView();
                }
            }
        }
    }

    /**
     * 激活接口，<font color="Red"><b>（必调）</b></font> </br>
     * 必须在用户登录成功后调用
     * @param Activity mActivity
     * @param String serverid 服务器ID
     * @param String roleid 角色ID
     * @param String sdkuid 实游编号
     */
    public void activate(final Activity mActivity,
                         final String serverId, final String roleid,
                         final String sdkuid,final OnActiveListener onActiveListener) {
        // All three ids must be non-empty. If any is missing, only a toast appears and no
        // activation is reported.
        if (ZalbeZoUtil.isNullOrEmpty(serverId) || ZalbeZoUtil.isNullOrEmpty(sdkuid) || ZalbeZoUtil.isNullOrEmpty(roleid)) {
            EyouToast.showToast(mActivity, "please chec serverid or roleid or sdkuid");
        } else {
            String fcmToken = "";
            // A failure to get the Firebase token is only logged, and fcmToken stays empty.
            try {
                fcmToken = FirebaseInstanceId.getInstance().getToken();
            }catch (Exception e){
                LogUtil.d("FCM :"+e);
            }
            LogUtil.d("token:"+fcmToken);
            // Worked example: a non-empty token sets "nutoken" to "1" and is sent only while
            // "tokenf" is still "0", its default. Once "tokenf" holds anything else, an empty
            // token is sent. A null or empty token sends "" and sets "nutoken" to "0".
            if(fcmToken != null && !fcmToken.equals("")){
                SharedPreferencesUtils.setParam(mActivity,"nutoken","1");
                if(SharedPreferencesUtils.getParam(mActivity, "tokenf", "0").equals("0")){
                    fcmToken = FirebaseInstanceId.getInstance().getToken();
                }else{
                    fcmToken = "";
                }
            }else{
                fcmToken = "";
                SharedPreferencesUtils.setParam(mActivity,"nutoken","0");
            }

            // The activation report also carries the AppsFlyer id. "onGetSuccess" is reset and the
            // float ball is shown straight after the request goes out, without waiting for its
            // result.
            EyouApiClient.getInstance().reportActivation(mActivity, serverId, roleid, sdkuid,fcmToken,AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity),onActiveListener);
            SharedPreferencesUtils.setParam(mActivity, "onGetSuccess", false);
            FloatManager.getInstance(mActivity).showView(serverId,roleid,sdkuid);
        }
    }



    /**
     * 调起Facebook 活动授权，<font color="Red"><b>（必调）</b></font>
     * @param mActivity
     * @param serverid
     * @param roleid
     * @param sdkuid
     */
    public void openFacebookLogin(Activity mActivity, String serverid, String roleid, String sdkuid) {
        // Rapid repeat taps, as judged by ButtonUtil.isFastDoubleClick, are ignored. The Facebook
        // flow gets an empty Ctext here, while openFacebookBind passes the caller's.
        if (!ZalbeZoUtil.isNullOrEmpty(serverid) && !ZalbeZoUtil.isNullOrEmpty(sdkuid) && !ZalbeZoUtil.isNullOrEmpty(roleid)) {
            if (!ButtonUtil.isFastDoubleClick()) {
                new FacebookLoginActivity(mActivity,serverid,roleid,sdkuid,"");
            }
        } else {
            EyouToast.showToast(mActivity, "please chec serverid or roleid or sdkuid");
        }
    }


    /**
     * 调起支付，<font color="Red"><b>（必调）</b></font>
     * @param mActivity
     * @param payParam
     *
     */
    public void pay(Activity mActivity, PayParam payParam) {
        // A null payParam does nothing at all, with no toast or callback. A payParam that fails
        // checkParam gets a toast.
        if(payParam != null){
            if(!payParam.checkParam()){
                EyouToast.showToast(mActivity,"payParam is null");
            }else{
                LogUtil.d("time"+TimeUtil.getInstance().getNowTime());
                String starttime ="";
                // When no lock time was ever stored, a fixed past date is used as the start.
                starttime = starttime + SharedPreferencesUtils.getParam(mActivity, "locktime", "2017-04-9 17:54");
                // The day count is the difference between the stored lock time and now, as
                // computed by TimeUtil.
                int day = Integer.valueOf(TimeUtil.getInstance().getTimeDifference(starttime,TimeUtil.getInstance().getNowTime()));
                // Worked example: with the sdkuid preference at "1" and a day count of 3, payment
                // is refused with the "paydb_error" string. With a day count of 6 or more, or with
                // the flag unset, payment goes ahead.
                if(SharedPreferencesUtils.getParam(mActivity, payParam.sdkuid,"0").equals("1") && day < 6){
                    EyouToast.showToast(mActivity, MResource.getIdByName(mActivity,"string","paydb_error"));
                }else{
                    //账号创角上报
                    EyouApiClient.getInstance().reportUserRole(mActivity,payParam.roleid,payParam.sdkuid);
                    //判断支付地址
                    String paydata  = "egoogle";

                    // A missing "eyoupay" data value means Google billing. Any value other than
                    // "egoogle" routes the payment to the Welrenex dialog.
                    if(ZalbeZoUtil.getDatainfo(mActivity,"eyoupay") == null){
                        paydata = "egoogle";
                    }else{
                        // The "eyoupay" value is read a second time here rather than reused from
                        // the null check.
                        paydata = ZalbeZoUtil.getDatainfo(mActivity,"eyoupay");
                    }

                    // The pre-payment tracking event is sent on every route, before any dialog or
                    // Google billing starts.
                    LanucherMonitor.getInstance().payPreTrack(mActivity,payParam.amount,payParam.cpOrderId);

                    if(!paydata.equals("egoogle")){
                        WelrenexPayDialog.launch(mActivity,payParam.serverId,payParam.roleid,payParam.sdkuid,payParam.ctext);
                    }else {
                        // Even on the Google route, a "paymentflag" of "2" sends the payment to
                        // the Welrenex dialog.
                        String paymentflag = (String) SharedPreferencesUtils.getParam(mActivity, "paymentflag", "0");
                        if(paymentflag.equals("2")){
                            WelrenexPayDialog.launch(mActivity,payParam.serverId,payParam.roleid,payParam.sdkuid,payParam.ctext);
                        }else {
                            // Only one Google purchase may run at a time. The flag is cleared
                            // before the call, and only SetFlagTrueListener can set it back; while
                            // it is false, extra pay calls are dropped without notice.
                            if(payAllowed){
                                payAllowed = false;
                                GooglePayManager.getInstance().pay(mActivity,payParam.serverId,payParam.roleid,payParam.sdkuid,payParam.product,payParam.amount,payParam.cpOrderId,payParam.googleSku,payParam.ctext,
                                        new SetFlagTrueListener(this));
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 登出接口，<font color="Red"><b>（必调）</b></font>
     * @param mContext
     * @param autoLogin  是否自动登录
     */
    public void logout(Context mContext, boolean autoLogin) {
        // Saves the autoLogin choice first, then signs out of Facebook, removes the float ball and
        // signs out of Google. mContext is cast to Activity, so passing any other Context type
        // throws ClassCastException.
        ZalbeZoUtil.getInstance().setAutoLoginStauts(mContext, autoLogin);
        LoginManager.getInstance().logOut();
        if (FloatManager.getInstance((Activity) mContext) != null) {
            FloatManager.getInstance((Activity) mContext).removeView();
        }
        GoogleServiceManager.getInstance().signOut();
    }

    /**
     *客服充值入口，<font color="Red"><b>（必调）</b></font>
     * @param mActivity
     * @param serverid
     * @param roleid
     * @param sdkuid
     * @param Ctext
     */
    public void openSdkActivity(Activity mActivity, String serverid, String roleid, String sdkuid, String Ctext) {
        // Uses the same id check and double-tap guard as loadIMToken. A WelrenexPayDialog is
        // constructed directly here, whereas pay uses WelrenexPayDialog.launch.
        if (ZalbeZoUtil.isNullOrEmpty(serverid) || ZalbeZoUtil.isNullOrEmpty(sdkuid) || ZalbeZoUtil.isNullOrEmpty(roleid)) {
            EyouToast.showToast(mActivity, "please chec serverid or roleid or sdkuid");
        } else {
            if (!ButtonUtil.isFastDoubleClick()) {
                new WelrenexPayDialog(mActivity, serverid, roleid, sdkuid, Ctext);
            }
        }
    }

    /**
     * 检测是否台湾地区,获取币种限制
     * @param mContext
     * @return Boolean
     */
    public Boolean isTWDCurrency(Context mContext) {
        return ZalbeZoUtil.getInstance().isTWDCurrency(mContext);
    }

    /**
     * 检测是否开启多币种支付
     * @param mContext
     * @return Boolean
     */
    public Boolean isOpenMorePay(Context mContext) {
        return ZalbeZoUtil.getInstance().isOpenMorePay(mContext);
    }
    /**
     * 设置GooglePayListener,获取SDK支付状态
     * @param mActivity
     * @param onGooglePayListener
     */
    public void setGooglePayListener(Activity mActivity, OnGooglePayListener onGooglePayListener){
        // The listener is stored on the GooglePayManager singleton rather than on this object, so
        // it remains in place after this facade is recreated.
        GooglePayManager.getInstance().setPayListener(onGooglePayListener);
    }


    /**
     * 查询Google价格
     * @param mActivity
     * @param skus
     * @param listener
     */
    public void queryPrices(Activity mActivity,final ArrayList<String> skus,OnQueryPricesListener listener) {
        // Prices are looked up for the given SKU list, and the results are delivered to the
        // listener by GooglePayManager.
        GooglePayManager.getInstance().querySkuDetails(mActivity,skus,listener);
    }

    public void connectGooglePay(Activity mActivity) {
        // Initialises the billing connection. onDestroy releases it.
        GooglePayManager.getInstance().init(mActivity);
    }

    public void onStart() {
    }

    public void onStop(){
    }

    public void queryAccount(Activity mActivity) {
        // Requests the game configuration through EyouApiClient. Nothing is returned here.
        EyouApiClient.getInstance().getGameConfig(mActivity);
    }

    public void loginByName(Activity mActivity, String Login_name, String Login_password, OnCallBackListener nativeLoginListener) {
        EyouApiClient.getInstance().login(mActivity, Login_name, Login_password, nativeLoginListener);
    }

    public void loginWithGoogle(Activity mActivity, String displayName, String Email, OnGoogleLoginListener googleLoginListener) {
        EyouApiClient.getInstance().googleLogin(mActivity, displayName, Email, googleLoginListener);
    }

    public void bindAccountInfo(Activity mActivity, String username, String userpwd, String user_system) {
        // Sends the credentials and user_system through EyouApiClient.loginAsync. No listener is
        // involved, so the caller gets no result.
        EyouApiClient.getInstance().loginAsync(mActivity, username, userpwd, user_system);
    }

    public void reportInfo(Activity mActivity, HashMap<String, String> map) {
        EyouApiClient.getInstance().submitClientInfo(mActivity, map);
    }

    /**
     *  <h4>授权登录，读取授权信息</h4>
     *  获取授权信息，包括：用户信息，基础信息等
     * @param mActivity  当前Activity
     * @param mAccessToken  facebook授权凭证
     * @param listener
     */
    public void loginWithFacebook(Activity mActivity, String mAccessToken, OnFacebookLoginListener listener) {
        EyouApiClient.getInstance().facebookLogin(mActivity, mAccessToken, listener);
    }

    /**
     * 获取IM登录token
     * @param mActivity
     * @param serverid
     * @param roleid
     * @param sdkuid
     * @param onIMLoadingListener
     */
    public void loadIMToken(final Activity mActivity, String serverid, String roleid, String sdkuid, final OnIMLoadingListener onIMLoadingListener) {
        // A request is sent only when all ids are present, the tap is not a fast double tap, and
        // no earlier request has left imLoadable false. Calls rejected by any of these get no
        // listener callback.
        if (ZalbeZoUtil.isNullOrEmpty(serverid) || ZalbeZoUtil.isNullOrEmpty(sdkuid) || ZalbeZoUtil.isNullOrEmpty(roleid)) {
            EyouToast.showToast(mActivity, "please chec serverid or roleid or sdkuid");
        } else {
            if (!ButtonUtil.isFastDoubleClick()) {
                if (imLoadable) {
                    imLoadable = false;
                    EyouApiClient.getInstance().getImToken(mActivity, serverid, roleid, sdkuid, new IMLoadingCallback(this, onIMLoadingListener, mActivity));
                }
            }
        }
    }

    /**
     * 跳转到GooglePlay
     * @param context
     * @param pacageName
     */
    public void openGooglePlay(Context context, String pacageName) {
        if (!ButtonUtil.isFastDoubleClick()) {
            ZalbeZoUtil.getInstance().goGooglePlay(context, pacageName);
        }
    }

    /**
     * 注册账号接口
     * @param mActivity	当前Activity
     * @param userNameTxt	游戏账号
     * @param passWrodTxt	游戏账号密码
     * @param passedtEmail	邮箱
     * @param reg_type	注册类型
     * @param onRegistListener	事件监听
     */
    public void register(Activity mActivity, String userNameTxt, String passWrodTxt, String passedtEmail, String reg_type, final OnCallBackListener onRegistListener) {
        // The caller's listener is wrapped in ForwardingCallBackListener, which also receives this
        // instance, before it reaches EyouApiClient.
        EyouApiClient.getInstance().register(mActivity, userNameTxt, passWrodTxt, passedtEmail, reg_type, new ForwardingCallBackListener(this, onRegistListener));
    }
    public void showBindDialog(Activity mActivity, String serverId, String roleid, String sdkuid, OnCallBackListener onCallBackListener) {
        // The bind dialog is fetched from PayWebDialog.getInstance with an empty Ctext and shown
        // immediately.
        PayWebDialog.getInstance(mActivity,serverId,roleid,sdkuid,"",onCallBackListener).show();
    }
    /**
     * 通过邮箱找回密码
     * @param mActivity
     * @param Email	绑定使用的邮箱
     * */
    public void registerWithEmail(Activity mActivity,String UserName, String Email, OnCallBackListener onCallBackListener) {
            // Passes the user name and email to EyouApiClient.recoverPassword, whose result goes
            // directly to the caller's listener.
            EyouApiClient.getInstance().recoverPassword(mActivity, UserName, Email, onCallBackListener);
    }

    public void openFacebookBind(Activity mActivity, String serverId, String roleid, String sdkuid, String Ctext) {
        // Unlike openFacebookLogin, this method applies no id check and no double-tap guard.
        new FacebookLoginActivity(mActivity, serverId, roleid, sdkuid, Ctext);
    }

    /**
     * 关联Facebook,Google,电话号码弹窗
     * @param mActivity
     * @param sdkuid
     * @param onDialogShowListener
     */
    public void showTipDialog(Activity mActivity,String sdkuid,OnDialogShowListener onDialogShowListener){
        new ChangePasswordDialog(mActivity,sdkuid,onDialogShowListener);
    }
    public void showFloatDialog(final Activity mActivity, final String serverid, final String roleid, final String sdkuid, final OnDialogShowListener onDialogShowListener){
        new PhoneBindDialog(mActivity,serverid,roleid,sdkuid,onDialogShowListener);
    }

    public void requestPermissions(Activity mActivity, String[] permissions, final OnPermissionListener mp){
        // Every dialog text comes from a string resource looked up by name through MResource. The
        // grant or deny outcome reaches mp through PermissionCallback.
        PermissionRequester.with(mActivity)
                .request(
                        new PermissionDialogBuilder()
                                .setPermissions(permissions)
                                .setDeniedMessage(mActivity.getString(MResource.getIdByName(mActivity, "string","permission_message_permission_failed")))
                                .setCancelText(mActivity.getString(MResource.getIdByName(mActivity, "string","permission_cancel")))
                                .setSettingText(mActivity.getString(MResource.getIdByName(mActivity, "string","permission_setting")))
                                .setRationaleMessage(mActivity.getString(MResource.getIdByName(mActivity, "string","permission_message_permission_rationale")))
                                .setResumeText(mActivity.getString(MResource.getIdByName(mActivity, "string","permission_resume")))
                                .build()
                ,new PermissionCallback(this, mp));
    }

    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        // The Facebook manager sees every result. Google billing receives only request code 10001,
        // and Google sign-in receives only RC_SIGN_IN.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            GooglePayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == GoogleServiceManager.RC_SIGN_IN) {
            GoogleServiceManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // Any RESULT_OK result, whatever its request code, is also passed to a new ImWebDialog. A
        // cancelled result clears ImWebDialog's file callbacks, and EyouPermission receives every
        // result last.
        if (Activity.RESULT_OK == resultCode) {
            new ImWebDialog(mActivity).onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            ImWebDialog.clearFileCallbacks();
        }
        EyouPermission.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy(Activity mActivity) {
        // Releases billing, drops the singleton, then cleans ZalbeZoUtil and removes and cleans
        // the float ball. A later getInstance starts with payAllowed and imLoadable both true.
        LogUtil.d("onDestroy");
        GooglePayManager.getInstance().release();
        instance = null;
        ZalbeZoUtil.getInstance().clean();
        if (FloatManager.getInstance(mActivity) != null){
            FloatManager.getInstance(mActivity).removeView();
        }
        FloatManager.getInstance(mActivity).clean();
    }

    /**
     * 获取当前SessionToken
     * @param mActivity
     * @return
     */
    public String getSessionToken(Activity mActivity) {
        // Returns the gameId field of the ApiManager that initSdk set up, not a value stored in
        // this class.
        return ApiManager.getInstance(mActivity).gameId;
    }

    /**
     * 获取当前SessionSecret
     * @param mActivity
     * @return
     */
    public String getSessionSecret(Activity mActivity) {
        return ApiManager.getInstance(mActivity).clientSecret;
    }

    /**
     * 网页支付成功回调
     * @param mActivity
     * @param payParam
     */
    public void payWithCallback(Activity mActivity, PayParam payParam) {
        // FreePurchaseCallback receives the activity and the same payParam to handle the server
        // reply.
        EyouApiClient.getInstance().submitFreePurchase(mActivity, payParam, new FreePurchaseCallback(this, mActivity, payParam));
    }
    /**
     * 获取当前Loging状态
     * @param mActivity
     */
    public String getLoginType(Activity mActivity) {
        // Reads the login type from ApiManager's gameType field.
        return ApiManager.getInstance(mActivity).gameType;
    }

    /**
     * Starts true for each new instance. While it is false, pay ignores Google purchases.
     */
    boolean payAllowed = true;
}
