/*
 * A lazily created singleton that wraps the game backend's HTTP endpoints. Most methods build a
 * string parameter map from their arguments, ApiManager's game id and client secret, the Android
 * id and preferences such as "advertId". They then send it through EyouHttpUtil with a dedicated
 * callback that gets this client and the caller's listener, so results always arrive
 * asynchronously. Some requests add an MD5 "sign" over fields concatenated in a fixed order.
 * Others AES-encrypt a password or a JSON payload. Feature switches are read back from preferences
 * as the strings "1" or "0".
 */
package com.zalbezo.api;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindListener;
import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.gp.listener.OnShareInfoListener;
import com.zalbezo.gp.listener.OnFreePurchaseListener;
import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.gp.listener.OnGoogleOrderListener;
import com.zalbezo.gp.listener.IMTokenListener;
import com.zalbezo.gp.listener.OnFreePurchaseRefundListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnPhoneBindListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import sdk.util.crypto.AesCipher;
import sdk.util.crypto.Md5Hash;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EyouApiClient {

  /**
   * volatile is needed for the double-checked locking in getInstance, so other threads see a fully
   * built object.
   */
  private static volatile EyouApiClient instance = null;
  boolean enabled = true;

  /**
   * The first null check skips locking once the instance exists. The second, inside the lock,
   * stops two threads that both saw null from creating two instances.
   */
  public static EyouApiClient getInstance() {
    if (instance == null) {
      synchronized (EyouApiClient.class) {
        if (instance == null) {
          instance = new EyouApiClient();
        }
      }
    }
    return instance;
  }

  //查询绑定
  public void checkBindPhone(final Context context, String serverid, String roleid, String sdkuid, OnCheckBindPhoneListener onCheckBindPhoneListener) {
    Map<String, String> params = new HashMap<String, String>();
    // Key names differ per endpoint (Client_id, gameid, game_id), so renaming one changes what
    // that endpoint receives.
    params.put("Client_id", ApiManager.getInstance(context).gameId);
    params.put("serverid", serverid);
    params.put("roleid", roleid);
    params.put("uid", sdkuid);

    // The URL is ApiManager's base URL plus an endpoint path, and BindPhoneCheckCallback delivers
    // the result to the listener.
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).checkBindPhonePath, params, new BindPhoneCheckCallback(this, onCheckBindPhoneListener));
  }

  /**
   * 查询分享配置
   */
  public void queryFloatShare(final Context context, OnShareInfoListener onFloayShareListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("Client_id", ApiManager.getInstance(context).gameId);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).floatSharePath, params, new ShareInfoCallback(this, context, onFloayShareListener));
  }

  //获取后台配置的服务器地址

  /**
   * 获取URL请求接口地址
   */
  public void getServerUrl(final Context context, final OnCallBackListener onCallBackListener) {
    //加载本地内置好的地址
    String surl0 = (String) SharedPreferencesUtils.getParam(context, "urllist0", ApiManager.getInstance(context).getUrlList().get(0));
    // A stored "urllist0" preference overrides the first built-in URL. The built-in list is still
    // read as the default argument on every call, so it must not be empty.
    EyouHttpUtil.get(surl0, new PrimaryUrlCallback(this, context, surl0, onCallBackListener));

  }

  /**
   * 启动时的请求：自动更新检查和Google key
   */
  public void initData(Activity activity) {
    // Both requests are asynchronous, so the upgrade reply and the Google key reply may arrive in
    // either order.
    checkUpgrade(activity);
    ApiManager.getInstance(activity).requestGoogleKey();
  }

//更改密码
  public void changePassword(Context context, String sdkuid, String area, String phonenum, String old_pwd,
                             String new_pwd, String token, String code, final OnCallBackListener onCallBackListener) {

    Map<String, String> params = new HashMap<String, String>();
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("area", area);
    params.put("uid", sdkuid);
    params.put("phone", phonenum);
    params.put("old_pwd", old_pwd);
    params.put("new_pwd", new_pwd);
    // Concatenating with "" sends the text "null" instead of a null value when token is null.
    params.put("token", "" + token);
    params.put("code", code);
    // Only the key names are logged here, not the password values.
    LogUtil.d("aesString" + params.keySet());
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).changePasswordPath, params, new EditPwdCallback(this, onCallBackListener));
  }

  public void bindPhone(Context context, String serverid, String roleid, String sdkuid, String area, String phonenum,
                        String token, String code, final OnPhoneBindListener onCallBackListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("serverid", serverid);
    params.put("roleid", roleid);
    params.put("uid", sdkuid);
    params.put("phone", phonenum);
    params.put("token", token);
    params.put("code", code);
    params.put("area", area);
    LogUtil.d("aesString" + params);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).bindPhonePath, params, new BindPhoneCallback(this, onCallBackListener));
  }

  public void getPhoneCode(Context context, String sdkuid, String phonenum, String area, final OnCallBackListener onCallBackListener) {
    Map<String, String> params = new HashMap<String, String>();
    // The sign is MD5 over area, game id, phone, uid and a fixed key, in that order. For example,
    // area "86", game id "12", phone "555" and uid "9" give "86125559" followed by the key. The
    // server must concatenate the same way, so reordering breaks the check.
    String aesString = area + ApiManager.getInstance(context).gameId + phonenum + sdkuid + "YOUR_PHONE_SIGN_KEY";
    params.put("game_id", ApiManager.getInstance(context).gameId);
    params.put("uid", sdkuid);
    params.put("phone", phonenum);
    params.put("area", area);
    params.put("sign", Md5Hash.hash(aesString));
    LogUtil.d("aesString" + params);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).phoneCodePath, params, new GetPhoneCodeCallback(this, onCallBackListener));
  }

  /**
   * 绑定用户账号到另一个账号
   *
   * @param context         上下文
   * @param sdkuid          当前账号userid
   * @param username        要绑定的账号
   * @param password        要绑定的账号密码
   * @param oldusername     当前账号的绑定账号
   * @param oldpassword     当前账号的绑定账号密码
   * @param onCallBackListener 回调
   */
  //bindUser
  public void bindUserAccount(Context context, String sdkuid, String username, String password,
                              String oldusername, String oldpassword, final OnCallBackListener onCallBackListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("game_id", ApiManager.getInstance(context).gameId);
    // This endpoint expects capitalised key names, unlike the phone endpoints.
    params.put("Userid", sdkuid);
    params.put("Username", username);
    params.put("Password", password);
    params.put("OldUsername", oldusername);
    params.put("OldPassword", oldpassword);

    LogUtil.d("getUserBind" + params.keySet());
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).userBindPath, params, new UserBindCallback(this, onCallBackListener));
  }

  public void reportUserRole(final Context context, String roleid, final String userid) {

    Map<String, String> params = new HashMap<String, String>();
    // The hardware id comes from the "android_android_id" preference, not getAndroidId, so it is
    // "" until that preference is stored.
    String hdid = "" + SharedPreferencesUtils.getParam(context, "android_android_id", "");
    // This timestamp is in milliseconds, while getImToken and googleLogin send seconds.
    String time = "" + System.currentTimeMillis();

    //md5加密需要的参数
    String aesString = ApiManager.getInstance(context).gameId + hdid + roleid + time + userid + ApiManager.getInstance(context).clientSecret;

    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("userid", userid);
    params.put("roleid", roleid);
    params.put("hdid", hdid);
    params.put("time", time);

    params.put("sign", Md5Hash.hash(aesString));
    LogUtil.d("aesString" + params);
    LogUtil.d("MD5Utils" + Md5Hash.hash(aesString));
    LogUtil.d("ss" + ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).roleReportPath);
    // The reply goes to CheckPayCallback with the context and userid, and no listener is given, so
    // callers get no result from this method.
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).roleReportPath, params, new CheckPayCallback(this, context, userid));
  }

  /**
   * 渠道 用户注册
   */
  public void register(Context context, String username, String password,
                       String email, String reg_type, final OnCallBackListener onRegistListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("Username", username);
    params.put("Password", password);
    params.put("Email", email);
    params.put("reg_type", reg_type);
    params.put("Os", "1");
    // getAndroidId never returns null, so this value is always a non-null string.
    params.put("android_id","" + getAndroidId(context));
    String advertiserid = (String) SharedPreferencesUtils.getParam(context.getApplicationContext(),
        "advertId", "");
    params.put("advertiserid", advertiserid);
    params.put("Client_id", ApiManager.getInstance(context).gameId);
    params.put("Client_secret", ApiManager.getInstance(context).clientSecret);
    LogUtil.d("" + params.keySet());
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).registerPath, params, new SdkUidCallback(this, onRegistListener));

  }

  /**
   * 渠道 用户登录
   */
  public void login(Context context, String username, String password, final OnCallBackListener onNativeLoginListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("Client_id", ApiManager.getInstance(context).gameId);
    params.put("Client_secret", ApiManager.getInstance(context).clientSecret);
    params.put("Username", username);
    // Only login encrypts the password; register sends it as given. If encryption fails,
    // encryptAes returns "" and that is what gets sent.
    params.put("Password", encryptAes(password));
    params.put("android_id", "" + getAndroidId(context));
    params.put("os", "1");
    String advertiserid =
        (String) SharedPreferencesUtils.getParam(context.getApplicationContext(), "advertId",
            "");
    params.put("advertiserid", advertiserid);

    LogUtil.d("map" + params.keySet());
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).loginPath, params, new NativeLoginCallback(this, onNativeLoginListener));
  }


  //绑定Eyou账号
  public void bindEyouAccount(final Activity context, String user_id, String username, String password, final OnBindListener onBindListener) {

    LogUtil.d("bingEyouccount: ");
    Map<String, String> map = new HashMap<>();
    map.put("user_id", user_id);
    map.put("os", "1");
    // The game id here comes from EyouApi, not ApiManager.gameId.
    map.put("game_id", EyouApi.getInstance().getGameID(context));
    map.put("user_name", username);
    map.put("password", password);
    // The JSON is built before "payload" is added, so the encrypted payload holds only the five
    // plain fields, which are also sent alongside it.
    JSONObject object = new JSONObject(map);
    String payload = encryptAes(object.toString());
    map.put("payload", payload);
    LogUtil.d("bingEyouccount map : " + map.keySet());
    // This request uses a fixed address instead of ApiManager.getBaseUrl.
    EyouHttpUtil.post("https://api.game-portal.example/v2/user/bind_account.php", map, new BindCallback(this, context, onBindListener));
  }


  //imtoken
  public void getImToken(final Activity context, String serverid, String roleid, String sdkuid, final IMTokenListener onIMListener) {
    // rtime is in seconds (milliseconds divided by 1000).
    String rtime = String.valueOf(System.currentTimeMillis() / 1000);

    Map<String, String> params = new HashMap<String, String>();
    // The sign order is game id, Android id, roleid, rtime, serverid, sdkuid, key. trim() before
    // hashing drops only leading and trailing whitespace of the whole string.
    String aesString = ApiManager.getInstance(context).gameId + getAndroidId(context) + roleid + rtime + serverid + sdkuid +"YOUR_IM_SIGN_KEY";

    params.put("userid", sdkuid);
    params.put("serverid", serverid);
    params.put("roleid", roleid);
    params.put("hdinfo", getAndroidId(context));
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("rtime", rtime);
    params.put("sign", Md5Hash.hash(aesString.trim()));
    // This is a GET with query parameters, and IMTokenCallback also keeps serverid, roleid and
    // sdkuid for its own handling.
    EyouHttpUtil.get("https://imserver.game-portal.example:12333/getToken", params, new IMTokenCallback(this, onIMListener, serverid, roleid, sdkuid));
  }

  /**
   * Google登录接口
   */
  public void googleLogin(final Context context, String acctid, String email,
                          final OnGoogleLoginListener onGoogleLoginListener) {
    String rtime = String.valueOf(System.currentTimeMillis() / 1000);
    Map<String, String> params = new HashMap<String, String>();
    // The sign hashes the AES ciphertext of acctid, game id and rtime, not the plain text, so the
    // cipher setup and field order must both match the server.
    String aesString = encryptAes(acctid + ApiManager.getInstance(context).gameId + rtime);
    LogUtil.d("aesString" + aesString);
    // Prefixing "" sends a null acctid or email as the text "null".
    params.put("userid", "" + acctid);
    params.put("usermail", "" + email);
    params.put("android_id", "" + getAndroidId(context));
    String advertiserid = (String) SharedPreferencesUtils.getParam(context.getApplicationContext(),
        "advertId", "");

    params.put("advertiserid", advertiserid);

    params.put("os", "1");
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("time", rtime);
    params.put("sign", Md5Hash.hash(aesString.trim()));

    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).googleLoginPath, params, new GoogleLoginCallback(this, context, onGoogleLoginListener));
  }

  public void facebookLogin(final Context context, final String accessToken, final OnFacebookLoginListener onFacebookLoginListener) {
    String mFBLoginUrl = "https" + "://graph.facebook.com/me/ids_for_business?access_token=" + accessToken;
    LogUtil.d("AccessToken===" + accessToken);
    // The Graph API reply is handled by FbAppIdCallback, which alone talks to the Facebook login
    // listener.
    EyouHttpUtil.get(mFBLoginUrl, new FbAppIdCallback(this, context, onFacebookLoginListener));
  }


  /**
   * The caller's map is modified in place: the game id and client secret are added to it before
   * posting.
   */
  public void submitClientInfo(Context context, HashMap<String, String> params) {
    params.put("Client_id", ApiManager.getInstance(context).gameId);
    params.put("Client_secret", ApiManager.getInstance(context).clientSecret);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).clientInfoPath, params, new SubmitClientInfoCallback(this));
  }

  /**
   * 生成Google订单
   */
  public void reportGoogleOrder(Context context, String gameid, String serverId, String roleid,
                                String sdkuid, String product, String amount, String coOrderId, String sku, String coin,String Ctext,
                                final OnGoogleOrderListener onGoogleOrderListener) {
    // Any exception while building the request is only printed. The listener is reached only
    // through GoogleOrderCallback.
    try {
      //生成订单
      Map<String, String> map = new HashMap<String, String>();
      // The game id comes from the gameid argument, not ApiManager.
      map.put("game_id", gameid);
      map.put("user_id", sdkuid);
      map.put("server_id", serverId);
      map.put("role_id", roleid);
      map.put("cp_order_id", coOrderId);

      map.put("sku", sku);
      map.put("product_name", product);
      map.put("amount", amount);
      map.put("currency", coin);
      // order_info is spliced from the eight entries added above, before order_info itself is put
      // in the map.
      map.put("order_info", ZalbeZoUtil.spliceParam(map));
      LogUtil.d("google order map=" + map);
      EyouHttpUtil.post(
          ApiManager.getInstance(context).getBaseUrl() + "v2/payment/google_order.php", map,
          new GoogleOrderCallback(this, onGoogleOrderListener));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取游戏配置
   */
  public void getGameConfig(final Context context) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("isios", "0");
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).gameConfigPath, params, new CurrencyTypeCallback(this, context));
  }



  public String getAndroidId(Context context ) {
    // If Settings.Secure yields null, Settings.System is tried. The "" prefix then turns a
    // remaining null into the text "null", so this method never returns null.
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (androidId == null) {
      androidId = Settings.System.getString(context.getContentResolver(),
          Settings.System.ANDROID_ID);
    }
    return ""+androidId;
  }
  /**
   * 上报激活
   */
  public void reportActivation(final Context context, String serverid, String roleid, String sdkuid, String firebasetoken,
                               String afId, final OnActiveListener onActiveListener) {
    Map<String, String> params = new HashMap<String, String>();

    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("gamekey", ApiManager.getInstance(context).clientSecret);
    params.put("uid", sdkuid);
    params.put("serverid", serverid);
    params.put("roleid", roleid);
    params.put("os", "1");
    params.put("version", ZalbeZoUtil.getVersionName(context));

    String token = firebasetoken;
    LogUtil.d("token:" + token);


    String androidid = getAndroidId(context);
    String advertiserid =
        (String) SharedPreferencesUtils.getParam(context.getApplicationContext(), "advertId",
            "");
    params.put("advertiserid", advertiserid);
    params.put("android_id", androidid);
    params.put("appsflyer_id", afId);
    // A non-empty token stores "nutoken" as "1". The token is sent only while "tokenf" still reads
    // its default "0". For example, token "abc" with tokenf "1" sends dtoken "".
    if (token != null && !token.equals("")) {
      SharedPreferencesUtils.setParam(context, "nutoken", "1");
      if (SharedPreferencesUtils.getParam(context, "tokenf", "0").equals("0")) {

      } else {
        //已经上传过一次的话就置空
        token = "";
      }

    } else {
      // A null or empty token sends "" and stores "nutoken" as "0".
      token = "";
      SharedPreferencesUtils.setParam(context, "nutoken", "0");
    }

    params.put("dtoken", token);
    LogUtil.i("map" + params.keySet());

    LogUtil.d("url" + ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).activationPath);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).activationPath, params, new ActiveInfoCallback(this, context, onActiveListener));
  }

  /**
   * 自动更新
   */
  public void checkUpgrade(final Context context) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("gameid", ApiManager.getInstance(context).gameId);
    params.put("version", ZalbeZoUtil.getVersionName(context));
    params.put("currentbuildid", context.getPackageName());
    params.put("isios", "0");
    String androidid = getAndroidId(context);
    String advertiserid =
        (String) SharedPreferencesUtils.getParam(context.getApplicationContext(), "advertId", "");
    params.put("advertiserid", advertiserid);
    params.put("android_id", androidid);
    // The AppsFlyer id is read from the library here, whereas reportActivation takes it from its
    // caller.
    String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    params.put("appsflyer_id", appsFlyerId);
    LogUtil.d("getUpGradeGame" + params);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).upgradePath, params, new UpgradeCheckCallback(this, context));
  }

  /**
   * 用户登录接口，在后台线程中执行
   */
  public void loginAsync(final Context context, final String userName, final String pwd, final String uid) {
    // Each call starts a new plain thread running DeviceInfoTask, and nothing is returned to the
    // caller.
    new Thread(new DeviceInfoTask(this, context, userName, pwd, uid)).start();
  }

  public void recoverPassword(Context context, final String username, final String email, final OnCallBackListener onFindMyWordListener) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("username", username);
    params.put("email", email);
    params.put("game_id", ApiManager.getInstance(context).gameId);
    EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl() + ApiManager.getInstance(context).findPasswordPath, params, new FindWordCallback(this, onFindMyWordListener));
  }

  /**
   * A new AesCipher is made on each call. Any exception is printed and "" is returned, so callers
   * never see an exception and receive "" on failure.
   */
  String encryptAes(String plain) {
    String reval = "";
    try {
      AesCipher mAes = new AesCipher();
      reval = mAes.encrypt(plain);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return reval;
  }

  /**
   * 判断谷歌应用内支付是否开启
   * 1开启  0关闭
   */
  public Boolean isPaymentEnabled(Context context) {
    // Only the exact string "1" enables this. A missing preference defaults to "0" and gives
    // false.
    String ipType = (String) SharedPreferencesUtils.getParam(context, "paymentflag",
        "0");
    LogUtil.d("paymentflag＝＝＝＝＝＝＝" + ipType);
    return "1".equals(ipType);
  }

  /**
   * 判断facebook是否开启
   * 1开启  0关闭
   */
  public Boolean isFbEnabled(Context context) {
    String ipType = (String) SharedPreferencesUtils.getParam(context, "fbflag", "0");
    LogUtil.d("fbflag＝＝＝＝＝＝＝" + ipType);
    return "1".equals(ipType);
  }

  /**
   * Returns true if any of the three flags is "1". Because fblike defaults to "1", it returns true
   * when none of them are stored.
   */
  public Boolean hasFbAction(Context context) {
    String fbshare = (String) SharedPreferencesUtils.getParam(context, "fbshare", "0");
    String ralletor = (String) SharedPreferencesUtils.getParam(context, "ralletor",
        "0");
    String fblike = (String) SharedPreferencesUtils.getParam(context, "fblike", "1");
    //1开启
    if (!"1".equals(fbshare) && !"1".equals(ralletor) && !"1".equals(fblike)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * 判断Google五星评分是否开启
   * 1开启  0关闭
   */
  public Boolean isRateEnabled(Context context) {
    // This follows the same "1"/"0" rule, defaulting to off.
    String ipType = (String) SharedPreferencesUtils.getParam(context, "rateflag", "0");
    LogUtil.d("rateflag＝＝＝＝＝＝＝" + ipType);
    return "1".equals(ipType);
  }

  public void submitFreePurchase(Activity activity, PayParam param, OnFreePurchaseListener onFreePurchaseListener) {
    try {
      JSONObject mJSONObject = new JSONObject();
      mJSONObject.put("game_id", ApiManager.getInstance(activity).gameId);
      mJSONObject.put("user_id", param.sdkuid);
      mJSONObject.put("server_id", param.serverId);
      mJSONObject.put("role_id", param.roleid);
      mJSONObject.put("sku", param.googleSku);
      String result = mJSONObject.toString().trim();
      // Only the EyouTool-encrypted JSON is sent, under "payload". The URL is built from
      // paymentHost, not the base URL.
      String Aes = EyouTool.getInstance().Aes(result);

      HashMap<String, String> mHashMap = new HashMap<String, String>();
      mHashMap.put("payload", Aes);
      String mSubmitFreePurchaseUrl = ApiManager.getInstance(activity).paymentHost + ApiManager.getInstance(activity).freePurchasePath;
      EyouHttpUtil.post(mSubmitFreePurchaseUrl, mHashMap,
          new FreePurchaseInfoCallback(this, activity, onFreePurchaseListener));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void confirmGoogleOrder(Activity activity, PayParam param, String action, OnFreePurchaseRefundListener onFreePurchaseListener) {
    try {
      String google_order_id =
          (String) SharedPreferencesUtils.getParam(activity, "google_order_id", "");
      // A google_order_id must already be stored. If it is missing or empty, onFailed is called at
      // once and no request is sent.
      if (ZalbeZoUtil.isNullOrEmpty(google_order_id)) {
        onFreePurchaseListener.onFailed("google_order_id is null");
      } else {
        JSONObject mJSONObject = new JSONObject();
        mJSONObject.put("game_id", ApiManager.getInstance(activity).gameId);
        mJSONObject.put("user_id", param.sdkuid);
        mJSONObject.put("server_id", param.serverId);
        mJSONObject.put("role_id", param.roleid);
        mJSONObject.put("google_order_id", google_order_id);
        // action is passed through unchanged inside the encrypted payload.
        mJSONObject.put("action", action);
        String result = mJSONObject.toString().trim();
        String Aes = EyouTool.getInstance().Aes(result);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("payload", Aes);
        String mConfirmOrderUrl = ApiManager.getInstance(activity).paymentHost + ApiManager.getInstance(activity).confirmOrderPath;
        EyouHttpUtil.post(mConfirmOrderUrl, mHashMap,
            new FreePurchaseRefundCallback(this, onFreePurchaseListener));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
