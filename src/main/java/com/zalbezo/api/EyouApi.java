/*
 * Public facade that game code calls through a lazily created singleton. Most methods forward
 * their arguments unchanged to the EyouSdkApi singleton, fetched again on every call. The
 * exceptions are track, which goes to LanucherMonitor, and isEyouType, which reads
 * ApiManager.sdkType. The class holds no state besides its own instance. Results mostly come back
 * through the listener passed in, and only the few getters return a String or Boolean directly.
 */
package com.zalbezo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalbezo.af.LanucherMonitor;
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

import java.util.ArrayList;
import java.util.HashMap;

public class EyouApi
{
	private static EyouApi instance = null;

	/**
	 * Double-checked locking: the outer null test avoids taking the lock once an instance exists,
	 * and the inner test stops two threads that both saw null from each creating an instance.
	 */
	public static EyouApi getInstance()
	{
		if (instance == null)
		{
			synchronized (EyouApi.class)
			{
				if (instance == null)
				{
					instance = new EyouApi();
				}
			}
		}
		return instance;
	}

	public void init(Activity activity)
	{
		EyouSdkApi.getInstance().initSdk(activity);
	}

	/**
	 * The login outcome reaches onCallBackListener; nothing is returned.
	 */
	public void loginForNative(Activity activity, String Login_name, String Login_password, OnCallBackListener onCallBackListener)
	{
		EyouSdkApi.getInstance().loginByName(activity, Login_name, Login_password, onCallBackListener);
	}

	/**
	 * Connects Google billing.
	 */
	public void initpay(Activity mActivity){
		EyouSdkApi.getInstance().connectGooglePay(mActivity);
	}

	/**
	 * The Google account id and email are handed over as given, and the result arrives on
	 * onGoogleLoginListener.
	 */
	public void loginForGoogle(Activity activity, String accid, String email, OnGoogleLoginListener onGoogleLoginListener)
	{
		EyouSdkApi.getInstance().loginWithGoogle(activity, accid, email, onGoogleLoginListener);
	}

	public void getAdvertisingId(Activity activity, String userName, String pwd, String uid)
	{
		EyouSdkApi.getInstance().bindAccountInfo(activity, userName, pwd, uid);
	}

	/**
	 * The map is passed on as is to reportInfo.
	 */
	public void accFaceookData(Activity activity, HashMap<String, String> map) {
		EyouSdkApi.getInstance().reportInfo(activity, map);
	}

	public void loginForFacebook(Activity activity, String token, OnFacebookLoginListener onFacebookLoginListener){
		EyouSdkApi.getInstance().loginWithFacebook(activity, token, onFacebookLoginListener);
	}

	/**
	 * The IM load result is delivered to onIMLoadingListener.
	 */
	public void showIM(Activity mActivity, String serverid, String roleid, String sdkuid, OnIMLoadingListener onIMLoadingListener)
	{
		EyouSdkApi.getInstance().loadIMToken(mActivity, serverid, roleid, sdkuid, onIMLoadingListener);
	}

	public void goGooglePlay(Context context, String pacageName)
	{
		EyouSdkApi.getInstance().openGooglePlay(context, pacageName);
	}

	/**
	 * Both calls run in this order every time this method is called, even if billing was already
	 * connected through initpay.
	 */
	public void initEyouServiceInfo(Activity activity, String serverId, String roleid, String sdkuid, OnActiveListener onActiveListener)
	{
		// Billing is connected before activation, and both calls run on every call.
		EyouSdkApi.getInstance().connectGooglePay(activity);
		EyouSdkApi.getInstance().activate(activity, serverId, roleid, sdkuid, onActiveListener);
	}

	public void startForGift(Activity activity, String serverid, String roleid, String sdkuid)
	{
		EyouSdkApi.getInstance().openFacebookLogin(activity, serverid, roleid, sdkuid);
	}

	public void localCurrency(Activity activity)
	{
		EyouSdkApi.getInstance().queryAccount(activity);
	}

	/**
	 * reg_type is forwarded untouched; the registration result arrives on onRegistListener.
	 */
	public void registForNative(Activity mActivity, String userNameTxt, String passWrodTxt, String passedtEmail, String reg_type, OnCallBackListener onRegistListener)
	{
		EyouSdkApi.getInstance().register(mActivity, userNameTxt, passWrodTxt, passedtEmail, reg_type, onRegistListener);
	}

	public void setAutoLoginStauts(Context context, boolean isAuto) {
		EyouSdkApi.getInstance().logout(context, isAuto);
	}

	public Boolean isCurrency(Context context)
	{
		return EyouSdkApi.getInstance().isTWDCurrency(context);
	}

	/**
	 * The SDK sees activity results only if the host Activity forwards them from its own
	 * onActivityResult with the unchanged request and result codes.
	 */
	public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data)
	{
		EyouSdkApi.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
	}

	/**
	 * Permission results are delivered to mp.
	 */
	public void requestPermission(Activity mActivity, String[] permissions, OnPermissionListener mp) {
		EyouSdkApi.getInstance().requestPermissions(mActivity, permissions, mp);
	}

	public void onPause() {
		EyouSdkApi.getInstance().onStart();
	}

	public void onResume() {
		EyouSdkApi.getInstance().onStop();
	}

	public void onDestroy(Activity mActivity) {
		EyouSdkApi.getInstance().onDestroy(mActivity);
	}

	/**
	 * Returns the game id (the session token).
	 */
	public String  getGameID(Activity activity){
		return EyouSdkApi.getInstance().getSessionToken(activity);
	}

	public String getSecret(Activity activity) {
		return EyouSdkApi.getInstance().getSessionSecret(activity);
	}

	public Boolean isOpenMorePay(Context context) {
		return EyouSdkApi.getInstance().isOpenMorePay(context);
	}

	public void morePay(Activity activity, String serverId, String roleid, String sdkuid, String Ctext) {
		EyouSdkApi.getInstance().openSdkActivity(activity, serverId, roleid, sdkuid,Ctext);
	}

	public void openGoogleWebPay(Activity activity,String serverId, String roleid, String sdkuid,OnCallBackListener onCallBackListener){
		EyouSdkApi.getInstance().showBindDialog(activity,serverId,roleid,sdkuid,onCallBackListener);
	}

	/**
	 * Sets the listener that EyouSdkApi keeps for Google payment results, so set it before calling
	 * eyouPay.
	 */
	public void setOnGooglePayListener(Activity mActivity, OnGooglePayListener onGooglePayListener)
	{
		EyouSdkApi.getInstance().setGooglePayListener(mActivity, onGooglePayListener);
	}

	public void eyouPay(Activity activity, PayParam payParam) {
		EyouSdkApi.getInstance().pay(activity, payParam);
	}

	/**
	 * Prices for the SKU ids in skuList are returned through onQueryPricesListener, not as a
	 * return value.
	 */
	public void getPrice(Activity mActivity, ArrayList<String> skuList, OnQueryPricesListener onQueryPricesListener) {
		EyouSdkApi.getInstance().queryPrices(mActivity, skuList, onQueryPricesListener);
	}

	public void showFloatPhoneMimaDialog(Activity activity, String sdkuid, OnDialogShowListener onDialogShowListener) {
		EyouSdkApi.getInstance().showTipDialog(activity, sdkuid, onDialogShowListener);
	}

	public void showFloatPhoneDialog(Activity activity, String serverid, String roleid, String sdkuid,OnDialogShowListener onDialogShowListener) {
		EyouSdkApi.getInstance().showFloatDialog(activity, serverid, roleid, sdkuid, onDialogShowListener);
	}

	public void  newGiftDialog(Activity activity,String serverId, String roleid, String sdkuid, String cText){
		EyouSdkApi.getInstance().openFacebookBind(activity,serverId,roleid,sdkuid,cText);
	}

	/**
	 * The outcome is reported through onCallBackListener.
	 */
	public void findMyWord(Activity activity,String userNameTxt,String emailTxt,OnCallBackListener onCallBackListener){
    EyouSdkApi.getInstance().registerWithEmail(activity,userNameTxt,emailTxt,onCallBackListener);
	}

  public String getGameType(Activity activity){
		return EyouSdkApi.getInstance().getLoginType(activity);
	}

	public void freePuchase(Activity activity,PayParam payParam){
		EyouSdkApi.getInstance().payWithCallback(activity, payParam);
	}

	public void track(Context context,String serverid, String roleid,String sdkuid,String level,String event ){
		// Only this method bypasses EyouSdkApi and goes to LanucherMonitor.
		LanucherMonitor.getInstance().track(context,serverid, roleid,sdkuid,level,event);
	}

	public Boolean isEyouType(Context context){
		// The match is exact and case-sensitive, so only the value "eyou" gives true; a null
		// sdkType throws NullPointerException.
		return ApiManager.getInstance(context).sdkType.equals("eyou");
	}

}
