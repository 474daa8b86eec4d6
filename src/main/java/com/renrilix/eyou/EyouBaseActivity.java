/*
 * Hosts a Unity game as its Android activity and serves as the native bridge that Unity calls
 * into, answering through U3DInterface.Call and U3DInterface.SendMessage. onCreate forces
 * landscape, keeps the screen on and builds the speech recognizer. Init then pushes the network
 * state and device info to Unity, registers a connectivity receiver and starts PullService. Role
 * fields filled by CreateRole, UpdatePlayerInfo and UpdateLevel are public state on the activity.
 * Login, Pay and ShowCenter only log here. Speech input asks for microphone permission, gathers
 * partial results keyed by sn, and sends the joined text, or an error marked with "&", to Unity's
 * "SpeechRecognition".
 */
package com.renrilix.eyou;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.sunflower.FlowerCollector;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.lanbevex.jyjh.ISDK;
import com.lanbevex.jyjh.JsonParser;
import com.lanbevex.jyjh.MessageType;
import com.lanbevex.jyjh.PullService;
import com.lanbevex.jyjh.U3DInterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EyouBaseActivity extends UnityPlayerActivity implements ISDK {
	/**
	 * When true, Print sends every message to logcat under the tag "lylx". Being static, Print
	 * also works from listeners and from static helpers such as getManifestMeta.
	 */
	private static boolean isDebug = true;

	/**
	 * Every role field is a String, numeric ones included. The defaults stand until CreateRole or
	 * UpdatePlayerInfo overwrite them all at once.
	 */
	public String roleId = "0";
	public String roleName = "";
	public String roleLevel = "1";
	public String zoneId = "1";
	public String zoneName = "测试服";
	public String balance = "0";
	public String vip = "0";
	public String partyName = "无";
	public String roleCTime;

	public static void Print(String info) {
		if (isDebug)
			Log.d("lylx", info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Print("CommanBaseActivity.onCreate");
		super.onCreate(savedInstanceState);
		// Milliseconds are integer-divided to whole seconds, then turned into a string. For
		// example, 1234567 ms becomes "1234".
		roleCTime = System.currentTimeMillis() / 1000 + "";
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Landscape is only requested when some other orientation is set, so an activity already
		// in landscape is left alone.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// 语音识别代码
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
		// The recognizer is built once here, after createUtility. setParam, onBeginSpeaking and
		// onStopSpeaking all dereference mIat, so none of them may run before onCreate.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		// Holds optional overrides that setParam reads. Any missing key falls back to the default
		// written in setParam.
		mSharedPreferences = getSharedPreferences("com.lanbevex.jyjh.xfyy",
				Activity.MODE_PRIVATE);
		// 语音识别代码
	}

	protected void onDestroy() {
		SaveLastLoginTime();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the flag guards the call when Init never ran.
		if (isReceiverRegistered) {
			unregisterReceiver(unityBroadcastReceiver);
			isReceiverRegistered = false;
		}
		super.onDestroy();
	}

	public void Init() {
		Print("CommanBaseActivity.Init");
		// Both calls push a message to Unity straight away, so Unity has the current state before
		// any connectivity broadcast arrives.
		GetNetState();
		GetMobileInfo();
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered once; a second Init call keeps the first registration. onDestroy unregisters it.
		if (!isReceiverRegistered) {
			registerReceiver(unityBroadcastReceiver, intentFilter);
			isReceiverRegistered = true;
		}
		Intent intent = new Intent(this, PullService.class);
		// getClass() gives the runtime class, so a subclass passes its own name to PullService,
		// not this base class.
		intent.putExtra("mainActivityName", getClass().getName());
		startService(intent);
		Print("CommanBaseActivity.Init2");
	}

	public void Login() {
		Print("CommanBaseActivity.Login");
	}
	
	public void Login(String platform) {	
		Print("CommanBaseActivity.LoginBylatform");
	}
	
	
	public void LoginOut() {
		Print("CommanBaseActivity.LoginOut");
	}

	public void CreateRole(String roleData) {
		Print("CommanBaseActivity.CreateRole--" + roleData);
		// Expects nine space-separated fields: id, name, level, zoneId, zoneName, balance, vip,
		// party, create time. No field may contain a space, fewer than nine throws
		// ArrayIndexOutOfBoundsException, and extra fields are ignored. For example, "7 Bob 3 2 S2
		// 100 1 none 1600" gives roleId "7" and roleCTime "1600".
		String[] infos = roleData.split(" ");

		roleId = infos[0];
		roleName = infos[1];
		roleLevel = infos[2];
		zoneId = infos[3];
		zoneName = infos[4];
		balance = infos[5];
		vip = infos[6];
		partyName = infos[7];
		roleCTime = infos[8];
	}

	public void UpdatePlayerInfo(String playerInfo) {
		Print("CommanBaseActivity.UpdatePlayerInfo--" + playerInfo);
		// Uses the same nine-field format and the same space rule as CreateRole.
		String[] infos = playerInfo.split(" ");

		roleId = infos[0];
		roleName = infos[1];
		roleLevel = infos[2];
		zoneId = infos[3];
		zoneName = infos[4];
		balance = infos[5];
		vip = infos[6];
		partyName = infos[7];
		roleCTime = infos[8];
	}

	public void UpdateLevel(int level) {
		Print("CommanBaseActivity.UpdateLevel:" + level + "," + roleName);
		// Only the level changes. Every other role field keeps its last value.
		roleLevel = level + "";
	}

	public void ShowCenter() {
		Print("CommanBaseActivity.ShowCenter");
	}

	// 启动相册
	public void OpenAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the value onActivityResult tests to recognise the album pick.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code goes to EyouSDK, so that SDK's own activity results still reach
		// it.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				// The DATA column holds the file path of the chosen image, and Unity receives that
				// path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// The cursor is read once and closed; a null cursor or empty result sends nothing.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					U3DInterface.Call("OnOpenAlbum", picturePath);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	// 重启app
	public void reStartApp() {
		Print("重启app");
		// killProcess ends this process right after the launch request, so nothing after this
		// method runs. Only the new PermissionActivity task carries on.
		Intent intent = new Intent(this, PermissionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid()); 
		
	}

	//获取obb资源名给客户端
	public void getPackage(){
		Print("获取obb文件名给客户端");
		// Must run before the name is built. If the package lookup fails, versioncode keeps its
		// earlier value, starting at 1.
		getVersionCode(this);
		// For example, versionCode 12 and package "a.b" give "main.12.a.b.obb", which is sent to
		// Unity as "main.12.a.b.obb|<obb dir>".
		String obbFileName = "main."+versioncode+"."+this.getPackageName()+".obb";
		U3DInterface.Call("onPackage", obbFileName+"|"+getobbdir());
	}
	
	public String getobbdir(){
		return getObbDir().getAbsolutePath();
	}
	
	/***** obb 资源 *****/
	private int versioncode = 1;
    public void getVersionCode(Context ctx) {
        try {
        	PackageInfo pi=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        	versioncode=pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Stops a second quit dialog from opening while one is on screen. It is set once the dialog
	 * shows and cleared by Cancel.
	 */
	protected boolean isOpenExit = false;

	public void Exit() {
		if (!isOpenExit) {
			Print("CommanBaseActivity.Exit");
			// Dialogs must be built on the UI thread, so the work is posted there no matter which
			// thread Unity calls from.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog alert = new AlertDialog.Builder(
							EyouBaseActivity.this).setTitle("Quit")
							.setMessage("Confirm to quit game?")
							.setCancelable(false)
							.setPositiveButton("Confirm", new OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									if (exitListener != null) {
										exitListener.onSureExit();
									}
									dialog.dismiss();
									// exitListener runs first, and then System.exit ends the
									// process. Because of that, isOpenExit is never reset on this
									// path.
									System.exit(0);
								}
							})
							.setNegativeButton("Cancel", new OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									isOpenExit = false;
								}
							}).create();
					alert.show();
					isOpenExit = true;
				}
			});
		}
	}

	public void Pay(String payInfo) {
		Print("CommanBaseActivity.Pay: " + payInfo);
	}

	/**
	 * The posted runnable reads this field later, not the argument, and the positive button clears
	 * it.
	 */
	String dialogData;

	public void PopupDialog(String data) {
		dialogData = data;
		Activity currentActivity = UnityPlayer.currentActivity;

		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Expects "button content": the button label is cut at the first space, and the
				// content keeps the rest, spaces included.
				String[] infos = dialogData.split(" ", 2);
				final String btnLbl = infos[0];
				// A string with no space gives a one-element array, and this index then throws
				// ArrayIndexOutOfBoundsException.
				final String content = infos[1];

				EyouBaseActivity.Print("CommanBaseActivity.PopupDialog: " + btnLbl + "-"
						+ content);
				AlertDialog alert = new AlertDialog.Builder(currentActivity)
						.setTitle("Keluar").setCancelable(false)
						.setMessage(content)
						.setPositiveButton(btnLbl, new OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								EyouBaseActivity.Print("CommanBaseActivity.PopupDialog: onClick");
								dialog.dismiss();

								// The dialog cannot be cancelled, so this button is its only way
								// out, and every close tells Unity that retry was pressed.
								U3DInterface.SendMessage(
										MessageType.ON_CLICK_RETRY, "");

								dialogData = null;
							}
						}).create();

				alert.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
				alert.show();
			}
		});
	}

	// 获取手机硬件信息
	private void GetMobileInfo() {
		String phoneMd = android.os.Build.MODEL;
		String osType = android.os.Build.VERSION.RELEASE;

		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (wifiInfo != null)
			wifiInfo.getMacAddress();

		// Joins model, OS release, wlan0 MAC, free memory in MB and a fixed 0 with "~". An example
		// is "M1~10~aa:bb:cc:dd:ee:ff~1500~0".
		String mobileInfo = phoneMd + "~" + osType + "~" + getWifiMacAddress()
				+ "~" + GetAvailMemory() + "~" + 0;
		Print("获取到的mobileinfo ---" + mobileInfo);
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, mobileInfo);
	}

	/**
	 * Finds the interface named wlan0, ignoring case. It returns "" when there is no such
	 * interface, when it has no hardware address, or on any exception.
	 */
	private String getWifiMacAddress() {
		try {
			String interfaceName = "wlan0";
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase(interfaceName))
					continue;

				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";

				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02x:", aMac));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Returns and also sends to Unity one of "2g", "3g", "4g", "wifi" or "null". "null" covers a
	 * missing ConnectivityManager, no connected network, a type other than mobile or wifi, and any
	 * mobile subtype not listed.
	 */
	public String GetNetState() {
		String netType = "null";
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					switch (info.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						switch (info.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
							netType = "2g";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_UMTS:
							netType = "3g";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE: // 4g
							netType = "4g";
							break;
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						netType = "wifi";
						break;
					}
				}
			}
		}
		Print("CommanBaseActivity.GetNetState: " + netType);
		U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, netType);
		return netType;
	}

	// 开关推送
	public void ShieldPush(String isShield) {
		Print("CommanBaseActivity.ShieldPush: " + isShield);
		// Push is turned off only when the value is "true" in any case. Any other value turns it
		// on. Nothing happens while the service has no instance.
		if (PullService.GetInstance() != null)
			PullService.GetInstance().IsPush(
					!isShield.equalsIgnoreCase("true"));
	}

	/**
	 * Caches the last reported network type. -1 means no usable network.
	 */
	int lastType = -1;
	private boolean isReceiverRegistered;
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			EyouBaseActivity.Print("CommanBaseActivity.onReceive" + intent.getAction());
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			// A network counts as usable only when one is active and background data is allowed.
			// GetNetState then runs only when the type differs from lastType, so repeated
			// broadcasts for the same type send nothing, and losing the network sends a message
			// once.
			if (mNetworkInfo != null
					&& connectMgr.getBackgroundDataSetting()) {
				if (lastType != mNetworkInfo.getType()) {
					lastType = mNetworkInfo.getType();
					GetNetState();
				}
			} else {
				if (lastType != -1) {
					lastType = -1;
					GetNetState();
				}
			}
		}
	};

	protected void onStop() {
		super.onStop();
		// PullService reads this static flag to know whether the game is in the background.
		// onResume clears it again.
		PullService.isAppOnBackgound = true;
		SaveLastLoginTime();
	}

	protected void onResume() {
		super.onResume();
		PullService.isAppOnBackgound = false;
	}

	/**
	 * A running service saves the time itself. Otherwise the service is started with the current
	 * time in milliseconds as the "lastLoginTime" extra.
	 */
	private void SaveLastLoginTime() {
		if (PullService.GetInstance() != null) {
			PullService.GetInstance().SaveLastLoginTime();
		} else {
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(intent);
		}
	}

	// 手机可用内存
	private long GetAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Bytes are integer-divided down to whole MiB. For example, 3221225472 bytes gives 3072.
		return mi.availMem / (1024 * 1024);
	}

	// 手机总内存
	private long GetTotalMemory() {
		// Reads only the first line of /proc/meminfo. "MemTotal: 3915236 kB" splits on whitespace
		// to fields[1] = "3915236", and dividing by 1024 gives 3823 MB. Any failure returns 0.
		String path = "/proc/meminfo";
		String firstLine = "";
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader reader = new BufferedReader(
					fileReader, 8 * 1024);
			firstLine = reader.readLine();

			String[] fields = firstLine.split("\\s+");
			for (String num : fields) {
				Log.i(firstLine, num + "\t");
			}
			totalMemory = Integer.parseInt(fields[1]) / 1024;
			reader.close();
		} catch (Exception e) {

		}
		return totalMemory;
	}

	/**
	 * An optional hook that the quit dialog's Confirm button calls just before the process exits.
	 */
	public EyouBaseActivity.OnSureExitListener exitListener;

	public interface OnSureExitListener {
		void onSureExit();
	}

	/**
	 * Returns the manifest meta-data value for the key as a string, whatever its stored type, or
	 * null when the key or the package is not found.
	 */
	public static String getManifestMeta(Context ctx, String name) {
		String val = null;

		try {
			ApplicationInfo ai = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			Object ret = ai.metaData.get(name);

			if (ret == null) {
				Print("not found meta key = " + name);
			} else {
				val = ret.toString();
			}

		} catch (PackageManager.NameNotFoundException e) {

			Print("NameNotFoundException : not found meta key = " + name);
		}

		return val;
	}

	protected void setClipboard(final String text) {
		// Posted to the UI thread. The clip is plain text under the label "data" and replaces the
		// current primary clip.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(
						"data", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	/**
	 * Reads a whole asset as UTF-8, using available() as the buffer size, and returns "" if
	 * anything throws.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			result = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	//语音识别
		private SpeechRecognizer mIat;// 语音识别器
		private SharedPreferences mSharedPreferences;
		// 用HashMap存储听写结果
		private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
		// 听写引擎类型
		 private String mEngineType = SpeechConstant.TYPE_CLOUD;
		public void onBeginSpeaking(){
			
			// The permission request runs on the UI thread through EyouSDK, and listening starts
			// only in onSuccess.
			final String[] reqPerm = {Manifest.permission.RECORD_AUDIO};
			runOnUiThread(new Runnable() { public void run() {
			EyouSDK.getInstance().requestPermission(reqPerm, new OnPermissionListener() {
	            @Override
	            public void onSuccess() {
	            	Print("麦克风授权成功");
	            	Print("语音开始SDK----开始说话");
	    	    	// 设置参数
	    			FlowerCollector.onEvent(EyouBaseActivity.this, "iat_recognize");
	    			// Clearing the earlier session's segments and text keeps old words out of the
	    			// new result.
	    			mIatResults.clear();
	    			textReslut = null;
	    			setParam();

	    			// The start code is kept in the field ret. A non-success code is only logged,
	    			// and Unity is not told.
	    			ret = mIat.startListening(mRecognizerListener);
	    			if (ret != ErrorCode.SUCCESS) {
	    				Print("听写失败，错误码：" + ret);
	    			}
	 
	            }

	            @Override
	            public void onFail() {
	            	Print("麦克风授权失败");
	            }
	        });
			} });
		}
		public void onStopSpeaking(){
			Print("语音SDK----接受录音");
			// Recording stops, but results can still come in through mRecognizerListener, and the
			// last one is sent to Unity.
			mIat.stopListening();
		}
		
		private String textReslut;
		int ret = 0;  
		/**
		 * 初始化监听。
		 */
		private InitListener mInitListener = new InitListener() {

			@Override
			public void onInit(int code) {
				EyouBaseActivity.Print("SpeechRecognizer init() code = " + code);
				if (code != ErrorCode.SUCCESS) {
					EyouBaseActivity.Print("初始化失败，错误码："+code);
				}
			}
		};
		
		public void setParam() {
			// 清空参数
			mIat.setParameter(SpeechConstant.PARAMS, null);
			// 设置听写引擎
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType); //默认为SpeechConstant.TYPE_CLOUD 
			// 设置返回结果格式
			mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
            // The accent may be overridden in the preferences and defaults to "mandarin". The
            // language is always "zh_cn".
            String accent = mSharedPreferences.getString("iat_language_preference","mandarin");

            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

            mIat.setParameter(SpeechConstant.ACCENT, accent);
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

			// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
			mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
			// Each session writes its audio to the same file under external storage, replacing the
			// previous recording.
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/iat.wav");
		}
		
		/**
		 * 听写监听器。
		 */
		private RecognizerListener mRecognizerListener = new RecognizerListener() {

			@Override
			public void onBeginOfSpeech() {
				// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
				Print("开始说话");
			}

			@Override
			public void onError(SpeechError error) {
				// Errors go to the same Unity method as results. The leading "&" lets Unity tell
				// an error from recognised text.
				textReslut = "&"+error.getPlainDescription(true);
				U3DInterface.Call("SpeechRecognition",textReslut);
				EyouBaseActivity.Print(error.getPlainDescription(true));
			}

			@Override
			public void onEndOfSpeech() {
				// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
				EyouBaseActivity.Print("实时录音结束");
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				Print(results.getResultString());
				
				printResult(results);

				// Only the final callback sends text, and by then textReslut holds every segment
				// joined in order.
				if (isLast) {
					U3DInterface.Call("SpeechRecognition",textReslut);
					EyouBaseActivity.Print("语音---语音识别结束"+textReslut);
				}
			}

			@Override
			public void onVolumeChanged(int volume,byte[] data) {
				EyouBaseActivity.Print("当前正在说话，声音大小:" + volume);
				EyouBaseActivity.Print("返回音频数据:" + data.length);
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2,Bundle obj) {
			}
		};
		
		private void printResult(RecognizerResult results) {
			// JsonParser extracts the text. sn is read separately to key the segment, and a JSON
			// failure leaves sn null, which LinkedHashMap accepts as a key.
			String text = JsonParser.parseIatResult(results.getResultString());

			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			mIatResults.put(sn, text);

			StringBuffer resultBuffer = new StringBuffer();
			// Rebuilds the full text on every partial result. For example, sn 1 "hello " followed
			// by sn 2 "world" gives "hello world".
			for (String key : mIatResults.keySet()) {
				resultBuffer.append(mIatResults.get(key));
			}

			textReslut = resultBuffer.toString();
				}

}
