/*
 * Holds the SDK settings read from string resources, plus the relative endpoint paths that callers
 * append to the current base url. getInstance creates a single instance lazily. init must run
 * before the fields are read; until then every setting is null and the host list is empty. The
 * base url starts as the first of three configured hosts and can be replaced later through
 * setBaseUrl, so requests built afterwards go to the new host.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sdk.util.crypto.AesCipher;

/**
 * SDK settings (string resources in values/api.xml), the server hosts and the endpoint paths.
 */
public class ApiManager {

    private static ApiManager instance = null;
    private final Context context;

    private String baseUrl;
    private ArrayList<String> urlList = new ArrayList<String>();

    public String urlListUrl;
    public String paymentHost;
    public String gameId;
    public String clientSecret;
    public String gameType;
    public String sdkType;
    public String currencyCode;
    public String coinName;
    public String googleKey;

    public String loginPath = "v2/user/login.php";
    public String registerPath = "v2/user/register.php";
    public String googleLoginPath = "v2/user/google_login.php";
    /** Facebook link report */
    public String facebookLoginPath = "v2/user/facebook_login.php";
    public String findPasswordPath = "v2/user/find_password.php";
    public String userBindPath = "v2/user/bind_user.php";
    public String clientInfoPath = "v2/user/client_info.php";
    public String deviceInfoPath = "v2/user/device_info.php";
    public String phoneCodePath = "v2/phone/send_code.php";
    public String bindPhonePath = "v2/phone/bind_phone.php";
    public String checkBindPhonePath = "v2/phone/check_bind.php";
    public String changePasswordPath = "v2/phone/change_password.php";
    public String activationPath = "v2/game/activate.php";
    public String upgradePath = "v2/game/upgrade.php";
    public String gameConfigPath = "v2/game/config.php";
    public String floatSharePath = "v2/game/share.php";
    public String googleKeyPath = "v2/game/google_key.php";
    public String roleReportPath = "v2/payment/role_report.php";
    public String googlePayPath = "v2/payment/google_pay.php";
    public String freePurchasePath = "v2/payment/free_purchase.php";
    public String confirmOrderPath = "v2/payment/confirm_order.php";

    private ApiManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static ApiManager getInstance(Context context) {
        // The null check is repeated inside the lock so that two threads arriving together build
        // only one instance. Every later call ignores the context it passes.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the settings; the first host is the base url until the host probe answers.
     */
    public void init() {
        AesCipher.init(context);
        // A fresh list replaces any earlier one, so calling init twice still leaves exactly three
        // hosts, with api_host1 at index 0.
        urlList = new ArrayList<String>();
        urlList.add(string("api_host1"));
        urlList.add(string("api_host2"));
        urlList.add(string("api_host3"));
        // Paths such as v2/game/google_key.php are appended with no separator, so each host string
        // must end with a slash to form a valid url.
        baseUrl = urlList.get(0);
        urlListUrl = string("api_url_list_url");
        paymentHost = string("api_payment_host");
        gameId = string("api_game_id");
        clientSecret = string("api_client_secret");
        gameType = string("api_game_type");
        currencyCode = string("api_currency_code");
        coinName = string("api_coin_name");
        sdkType = string("zalbezo_type");
        googleKey = string("zalbezo_gm_key");
    }

    /**
     * Asks the server for the Google Play public key (start-up request).
     */
    public void requestGoogleKey() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameid", gameId);
        // Posts the game id to the base url plus the key path. GoogleKeyCallback receives this
        // manager and the application context so it can handle the answer.
        EyouHttpUtil.post(baseUrl + googleKeyPath, params, new GoogleKeyCallback(this, context));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * Replaces the list reference only; the base url stays as it was.
     */
    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    private String string(String name) {
        // The resource id is looked up by name at run time through MResource, so a misspelled or
        // missing name shows up only when init runs.
        return context.getResources().getString(MResource.getIdByName(context, "string", name));
    }
}
