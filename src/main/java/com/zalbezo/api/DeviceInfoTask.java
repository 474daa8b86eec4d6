/*
 * Runs off the main thread to collect the advertising id, Android ID, Wi-Fi MAC address and OS
 * release, and posts them with the account fields to the ApiManager device-info path. The post
 * happens only when the Android ID or MAC differs from the copy saved in shared preferences by an
 * earlier run. When both match, only the username and the AES-encrypted password from
 * owner.encryptAes are saved again, and no request goes out. Each value that is sent is also saved
 * under the same key, and those saved values are what the next run compares against.
 */
package com.zalbezo.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;

import com.zalbezo.tool.ZalbeZoUtil;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DeviceInfoTask implements Runnable
{

	final Context context;
	final String username;
	final String password;
	final String userId;
	final EyouApiClient owner;

	DeviceInfoTask(EyouApiClient owner, Context context, String username, String password, String userId)
	{
		this.owner = owner;
		this.context = context;
		this.username = username;
		this.password = password;
		this.userId = userId;
	}

	@Override
	public void run() {
		AdvertisingIdClient.Info adinfo = null;
		try {
			// getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread, so
			// run must execute on a worker thread; on any caught exception adinfo stays null and
			// no advertising id is sent.
			adinfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		String version = Build.VERSION.RELEASE;

		String deviceID = "";

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String android_id = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		String macAddress = wifi.getConnectionInfo().getMacAddress();

		String spAndroidId = (String) SharedPreferencesUtils.getParam(
				context, "android_android_id", "");
		String spMacAddr = (String) SharedPreferencesUtils.getParam(
				context, "android_mac_address", "");
		// Saved values default to "", so the first run, with nothing saved yet, differs from any
		// non-null Android ID and takes the posting branch; a null android_id never equals the
		// saved string, so it posts every time.
		if (spAndroidId.equals(android_id) && spMacAddr.equals(macAddress)) {
			// An empty username does not overwrite the saved one, and the password is saved only
			// alongside a username here.
			if(!ZalbeZoUtil.isNullOrEmpty(username)){
				SharedPreferencesUtils.setParam(context, "username",
						username);
				SharedPreferencesUtils.setParam(context, "password",
						owner.encryptAes(password));
			}
		} else {
			Map<String, String> data = new HashMap<String, String>();
			String advertisingId = "";
			if(adinfo != null ){
				    advertisingId  = adinfo.getId();
					if(advertisingId!=null){
						data.put("android_advertising_id", advertisingId);
						SharedPreferencesUtils.setParam(context,"android_advertising_id", advertisingId);
					}
			}
			data.put("android_device_id", deviceID);
			SharedPreferencesUtils.setParam(context,"android_device_id", deviceID);

			if (android_id != null) {
				data.put("android_android_id", android_id);
				SharedPreferencesUtils.setParam(context,
						"android_android_id", android_id);
			}
			if (macAddress != null) {
				data.put("android_mac_address", macAddress);
				SharedPreferencesUtils.setParam(context,
						"android_mac_address", macAddress);
			}
			// A null username is left out of the request; an empty one is sent but not saved.
			if (username != null) {
				data.put("username", username);
				if(!ZalbeZoUtil.isNullOrEmpty(username)) {
					SharedPreferencesUtils.setParam(context, "username",
							username);
				}
			}
			if (userId != null) {
				data.put("userid", userId);
				SharedPreferencesUtils
						.setParam(context, "userid", userId);
			}
			data.put("devicetype", "2");

			if (version != null) {
				data.put("version", version);
				SharedPreferencesUtils
						.setParam(context, "version", version);
			}
				// The password is saved only when encryption yields a non-empty string, and the
				// saved value is re-encrypted rather than reused from the check.
				if (!ZalbeZoUtil.isNullOrEmpty(owner.encryptAes(password))) {
					SharedPreferencesUtils.setParam(context, "password",
							owner.encryptAes(password));
				}
			LogUtil.d("TELPHONE_INFO=========" + data);
			// The URL is the base URL followed by deviceInfoPath, and the reply goes to
			// EmptyCallback.
			EyouHttpUtil.post(ApiManager.getInstance(context).getBaseUrl()
					+ ApiManager.getInstance(context).deviceInfoPath, data, new EmptyCallback(this));
		}
	}
}
