/*
 * Gives the SDK's public entry points as a singleton facade; nearly every method forwards its
 * arguments to the EyouApi singleton, AccountManager, BindManager, GoogleServiceManager or a
 * dialog constructor. sdkInitialize must come first: it records the activity in a static field
 * and, on the first call only, builds the instance, whose constructor initializes EyouApi with
 * that activity. Some methods take an activity argument while others use the stored one. So the
 * stored activity must be current for onActivityResult, onResume, onDestroy, customer service,
 * permission requests and the pay listener.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalbezo.api.EyouApi;
import com.zalbezo.frame.MaterialDialog;
import com.zalbezo.google.GoogleServiceManager;
import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.BindManager;
import com.zalbezo.gp.account.ChangeAccountDialog;
import com.zalbezo.gp.account.UserAccountDialog;
import com.zalbezo.gp.account2.SdkLoginDialog;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnBindStatusListener;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnIMLoadingListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.listener.OnSLGLoginListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.splash.SplashView;
import com.zalbezo.tool.ButtonUtil;
import com.zalbezo.tool.EyouToast;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;

public class EyouSDK {

    /**
     * Overwritten by every sdkInitialize call, even after the instance exists, so methods using
     * mActivity act on the last activity passed in; onDestroy clears it.
     */
    static Activity mActivity;
    private static EyouSDK instance = null;
    MaterialDialog mMaterialDialog;

    /**
     * EyouApi is initialized with the static mActivity, not this constructor's argument. This
     * works because each sdkInitialize sets that field before constructing.
     */
    public EyouSDK(Context context) {
        LogUtil.d("Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        EyouApi.getInstance().init(mActivity);
        initOtherSDK(context);
      
    }

   
    public static EyouSDK sdkInitialize(Activity activity) {
        // The field is set before the null check, so every call refreshes it, not only the first.
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }
        return instance;
    }


    /**
     * Has the same effect as the single-argument form: stores the activity and creates the
     * instance on first use.
     */
    public static EyouSDK sdkInitialize(Activity activity, String... permissions) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }
        return instance;
    }


    /**
     * Also behaves like the single-argument form.
     */
    public static EyouSDK sdkInitialize(Activity activity, OnPermissionListener onPermissionListener) {
        mActivity = activity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }
        return instance;
    }

    /**
     * With no prior sdkInitialize, this initializes with the stored activity, which is null before
     * any sdkInitialize and after onDestroy.
     */
    public static EyouSDK getInstance() {
        if (instance == null) {

            // sdkInitialize takes the same class lock again. Java monitors are reentrant, so the
            // nested lock does not deadlock.
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    EyouSDK.sdkInitialize(mActivity);
                }
            }
        }
        return instance;
    }


    public void newGiftDialog(Activity activity, String serverId, String roleid, String sdkuid, String cText) {
        EyouApi.getInstance().newGiftDialog(activity, serverId, roleid, sdkuid, cText);
    }

    public void initOtherSDK(Context context) {

    }

    public void eyouPay(Activity activity, PayParam payParam) {
        EyouApi.getInstance().eyouPay(activity, payParam);
    }

    public void setOnGooglePayListener(OnGooglePayListener onGooglePayListener) {
        // Uses the stored activity, not a parameter.
        EyouApi.getInstance().setOnGooglePayListener(mActivity, onGooglePayListener);
    }

    public void openGoogleWebPay(Activity activity, String serverId, String roleid, String sdkuid, OnCallBackListener onCallBackListener) {
        EyouApi.getInstance().openGoogleWebPay(activity, serverId, roleid, sdkuid, onCallBackListener);
    }

    public void morePay(Activity activity, String serverId, String roleid, String sdkuid, String Ctext) {
        EyouApi.getInstance().morePay(activity, serverId, roleid, sdkuid, Ctext);
    }

    public void goGooglePlay(Context context, String pacageName) {
        EyouApi.getInstance().goGooglePlay(context, pacageName);
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleid, String sdkuid,OnActiveListener onActiveListener) {
        EyouApi.getInstance().initEyouServiceInfo(activity, serverId, roleid, sdkuid,onActiveListener);
    }

    public void startForGift(Activity activity, String serverid, String roleid, String sdkuid) {
        EyouApi.getInstance().startForGift(activity, serverid, roleid, sdkuid);
    }

    public void setAutoLoginStauts(Context context, boolean isAuto) {
        EyouApi.getInstance().setAutoLoginStauts(context, isAuto);
    }

    public Boolean isOpenMorePay(Context context) {
        return EyouApi.getInstance().isOpenMorePay(context);
    }

    /**
     * Forwards to EyouApi.isCurrency.
     */
    public Boolean isTWDCurrency(Context context) {
        return EyouApi.getInstance().isCurrency(context);
    }

    public String getIp(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "Ip", "0.0.0.0");
    }

    public String IpGeo(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "IpGeo", "TW");
    }

    public String ContinentId(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "ContinentId", "1");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always passes the stored activity, so results should be forwarded from the activity last
        // given to sdkInitialize.
        EyouApi.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }


    public void login(Activity activity, OnLoginListener onLoginListener) {
        // Only constructs SdkLoginDialog and keeps no reference to it.
        new SdkLoginDialog(activity, onLoginListener);
    }


    public void SLGlogin(final Activity activity, final OnSLGLoginListener onLoginListener) {
        // Logs in with the saved login type, wrapping the caller's listener in
        // LoginListenerAdapter together with this instance and the activity.
        AccountManager.getInstance().loginWithSavedType(activity, new LoginListenerAdapter(this, onLoginListener, activity));
    }

    public void SLGRelogin(Activity activity, OnSLGLoginListener onLoginListener) {
        // Runs a device login with the literal "1" and wraps the listener in
        // ReloginListenerAdapter, which gets this instance but no activity.
        AccountManager.getInstance().loginDevice(activity, "1", new ReloginListenerAdapter(this, onLoginListener));
    }

    public void bindfacebook(Activity activity, String user_id, OnBindListener onBindListener) {
        BindManager.getInstance().bindFacebook(activity, user_id, onBindListener);
    }


    /**
     * The parameter named mActivity shadows the static field, so the activity given here is used;
     * the same holds for bindeyou and getBindStatus.
     */
    public void bindgoogle(Activity mActivity, String user_id, OnBindListener onBindListener) {
        BindManager.getInstance().bindGoogle(mActivity, user_id, onBindListener);
    }

    public void bindeyou(Activity mActivity, String user_id, OnBindListener onBindListener) {
        BindManager.getInstance().bindEyou(mActivity, user_id, onBindListener);
    }

    public void getBindStatus(Activity mActivity, OnBindStatusListener onBindStatusListener) {
        BindManager.getInstance().getBindStatus(mActivity, onBindStatusListener);
    }

    public void getGooglePrice(Activity context, ArrayList<String> skuList, OnQueryPricesListener onQueryPricesListener) {
        EyouApi.getInstance().getPrice(context, skuList, onQueryPricesListener);
    }

    public void showUserAccount(Activity activity, String serverid, String roleid, String sdkuid) {
        UserAccountDialog.show(activity, serverid, roleid, sdkuid);
    }

    public String getFcmToken() {
        return GoogleServiceManager.getInstance().getFcmToken();
    }

    public void changeAccountLogin(Activity activity, OnSLGLoginListener onLoginListener) {
        new ChangeAccountDialog(activity, onLoginListener);
    }

    public void freePurchase(Activity activity, PayParam payParam) {
        // A fast repeat tap or a null payParam returns without any message; only a failed
        // checkParam shows the toast.
        if (!ButtonUtil.isFastDoubleClick() && payParam != null) {
            if (!payParam.checkParam()) {
                EyouToast.showToast(activity, "payParam is null");
                return;
            } else {
                EyouApi.getInstance().freePuchase(activity, payParam);
            }
        }

    }

    /**
     * 获取游戏id
     */
    public String getGameID(Activity activity) {
        return EyouApi.getInstance().getGameID(activity);
    }

    /**
     * 打开客服界面
     */
    public void openCustomerService(String serverid, String roleid, String sdkuid) {
        // With no caller listener, a CustomerServiceListener bound to this instance receives the
        // IM loading events.
        EyouApi.getInstance().showIM(mActivity, serverid, roleid, sdkuid, new CustomerServiceListener(this));
    }

    public void openCustomerService(String serverid, String roleid, String sdkuid, OnIMLoadingListener onIMLoadingListener) {
        EyouApi.getInstance().showIM(mActivity, serverid, roleid, sdkuid, onIMLoadingListener);
    }

    public void onPause() {
        EyouApi.getInstance().onPause();
    }

    public void onResume() {
        EyouApi.getInstance().onResume();
        // Every resume dismisses the splash view for the stored activity.
        SplashView.getInstance(mActivity).dismiss();
    }

    public void onDestroy() {
        // EyouApi gets the activity before the field is cleared; reversing the order would pass
        // null. Afterwards the instance is kept, but methods that use the stored activity have
        // none until sdkInitialize runs again.
        EyouApi.getInstance().onDestroy(mActivity);
        mActivity = null;

    }

    /**
     * @param permissions 权限数组 String
     * @param onPermissionListener onPermissionListener 回调
     */
    public void requestPermission(String[] permissions, OnPermissionListener onPermissionListener) {
        // Requests permissions through the stored activity.
        EyouApi.getInstance().requestPermission(mActivity, permissions, onPermissionListener);
    }

    public void track(Context context, String serverid, String roleid, String sdkuid, String level, String event) {
        // Passes level and event to EyouApi.track unchanged.
        EyouApi.getInstance().track(context, serverid, roleid, sdkuid, level, event);
    }
}
