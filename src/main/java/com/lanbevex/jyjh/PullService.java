/*
 * Schedules and shows local notifications from a JSON schedule file and from messages handed in by
 * the broadcast receiver. onCreate loads saved state from the "data" preferences and locates
 * PushData.txt. Each onStartCommand saves any extras, may show the message picked on the previous
 * run, re-reads the schedule with Init, and sets a one-shot wake-up alarm that restarts this
 * service after sleepTime. Init, HandlePeriod and SetSleepTime share isCanPush, sleepTime and
 * content, so Init must reset them before a scan. The picked content is saved as pushMsg, so a
 * recreated service can still show it when the alarm fires.
 */
package com.lanbevex.jyjh;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.renrilix.eyou.EyouBaseActivity;

public class PullService extends Service {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists;
	 * the receiver uses it to call PushMsg directly.
	 */
	public static PullService instance = null;
	
	/**
	 * Static gate for automatic pushes in StartService; it starts true and nothing in this class
	 * changes it.
	 */
	public static boolean isAppOnBackgound = true;
	
	public static PullService GetInstance()
	{
		return instance;
	}
	
	private AlarmManager am;
	private File config;

	
	private final String fileName = "PushData.txt";
	private final String dataName = "data";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; it is only the initial sleepTime, because Init resets
	 * sleepTime to eight hours before each scan.
	 */
	private final long DefaultSleepTime = 24L*60*60*1000;   // 默认休眠时间，单位毫秒
	/**
	 * Delay until the alarm restarts the service; SetSleepTime only ever lowers it to the gap
	 * before the picked message's time.
	 */
	private long sleepTime = DefaultSleepTime;   // 默认一天推送一次
 
	private String mainActivityName;
	private boolean isPush = true;
	/**
	 * Set by SetSleepTime when it accepts a time; in this class it is only logged.
	 */
	private boolean isCanPush = false; //当前时间是否可以推送
	/**
	 * Notification ID; it stays 0 here, so each new notification replaces the last one and
	 * SaveLastLoginTime cancels it.
	 */
	private int pushID = 0;
	private String content;
	private int icon = 0;
	private int labelRes = 0;
	/**
	 * Base for HandleOnce's day offsets; defaults to the current time when nothing was saved.
	 */
	private long lastLoginTime;
	
	public void onCreate() {
		// Assigned before setup, so the receiver finds the instance even if the setup below
		// throws.
		instance = this;
		super.onCreate();
		try {
			
			PackageManager pm = getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), 0);
			icon = info.icon;
			labelRes = info.labelRes;
			SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
			mainActivityName = sharedata.getString("mainActivityName", null);
			lastLoginTime = sharedata.getLong("lastLoginTime", System.currentTimeMillis());
			isPush = sharedata.getBoolean("isPush", true);
			// If this throws, the exception is caught and config stays null, after which Init's
			// config.exists() throws and Init's catch logs it.
			String path = getExternalFilesDir("xiyouResources").getPath();
			config = new File(path+"/"+fileName);
			// Message picked by the last scan and saved by SetPushAlarm, so an alarm that
			// recreates the service can still show it.
			content = sharedata.getString("pushMsg", null);
			EyouBaseActivity.Print(" ------------------ PullService : onCreate: "
					+ mainActivityName + " : " + lastLoginTime + " : " + isPush);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		EyouBaseActivity.Print(" ------------------ PullService : onDestroy");
		instance = null;
		super.onDestroy();
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 从activity中传递过来的数据,在这里保存
		try {
			if (intent != null) {
				if (intent.hasExtra("mainActivityName")) {
					mainActivityName = intent.getStringExtra("mainActivityName");
					// Saved because a service recreated by the alarm or at boot gets no such
					// extra.
					SaveData("mainActivityName", mainActivityName);
				}
				
				if (intent.hasExtra("lastLoginTime")) {
					// Only the presence of the extra matters; the time stored is the current
					// clock.
					SaveLastLoginTime();
				}
				if (intent.hasExtra("msg")) {
					// A message handed over by the receiver is shown at once, whatever isPush
					// says.
					PushMsg(intent.getStringExtra("msg"));
				}
				
			}

			// Order matters: StartService shows the previously picked content and then rescans,
			// and only then does SetPushAlarm save the new content and schedule the next run.
			StartService();
			SetPushAlarm();
		} catch (Exception e) {
			EyouBaseActivity.Print(" --- kot push.onStartCommand exception: "+ e.getMessage());
			e.printStackTrace();
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	public void setPushData(String data) {
		try {
			// Overwrites the schedule file using the platform default charset, the same one Init
			// decodes with. Init and the alarm are then rerun so the new schedule takes effect at
			// once.
			FileOutputStream fs = new FileOutputStream(config);

			fs.write(data.getBytes());
			fs.flush();
			fs.close();
			// 刷新读取时间，重新设置定时器
			Init();
			SetPushAlarm();

		} catch (Exception e) {
			EyouBaseActivity.Print(" --- setPushData exception: "+ e.getMessage());
		}

	}

	private void SetPushAlarm() {
		Intent i = new Intent();
		i.setClass(this, PullService.class);
		// Saves the content Init just picked, or null, so a recreated service can show it when
		// this alarm restarts it.
		SaveData("pushMsg", content);

		// The same component and request code give the same PendingIntent each time, so
		// AlarmManager.set replaces the earlier alarm rather than adding another.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Example: if Init found a message due in 2 h, the service restarts in 2 h; with none, it
		// restarts after the 8 h default.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+sleepTime , pi);
	}

	private void StartService() {
		
		EyouBaseActivity.Print("pullService : StartService——Start check: "+isCanPush+"--"+content+"--"+mainActivityName+":"+this.getPackageName()+"---是否后台运行:"+isAppOnBackgound);
		// content is still the message picked by the previous scan or loaded in onCreate, the one
		// the alarm was set for; it is shown only if pushes are on and the app is in the
		// background.
		if (isPush && content!=null && isAppOnBackgound) {
			PushMsg(content);
		}

		// Rescans afterwards so the next alarm targets the following message.
		Init();

		EyouBaseActivity.Print("------------------ PullService : StartService : "
					+ isCanPush + "--" + content + "--" + sleepTime);
		
	}

	
	
	// 读取推送配置
	private void Init() {
		isCanPush = false;
		// SetSleepTime only accepts times closer than the current sleepTime, so this 8 h value
		// caps how far ahead a message can be picked.
		sleepTime = 8L*60*60*1000;
		pushID = 0;
		content = null;
		try {

			// With no file, content stays null and the alarm checks again in 8 h.
			if (!config.exists()) {
				return;
			}
			InputStream in = new FileInputStream(config);
			byte[] data = read(in);// 返回数据
			String json = new String(data);
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.length() > 0) {
				// A non-empty object without a msgs array throws JSONException, which is logged
				// and leaves content null.
				JSONArray jsonArray = jsonObj.getJSONArray("msgs");

				// 取第一个可以推送的数据
				for (int i = 0; i < jsonArray.length(); i++) {
					// The first entry whose time is still ahead today and within sleepTime wins.
					// Example at 10:00 with times 09:00, 20:00 and 12:00: 09:00 has passed, 20:00
					// is 10 h away (over 8 h), and 12:00 is 2 h away, so it is picked and
					// sleepTime becomes 2 h. A missing or malformed time throws ParseException and
					// ends the scan with content null.
					JSONObject jo = jsonArray.getJSONObject(i);
					if (HandlePeriod(jo.optString("time"),
							jo.optString("loop"))) {
						content = jo.optString("content");
						return;
					}
				}
			}

		} catch (Exception e) {
			EyouBaseActivity.Print(" --- kot push.Init exception: "+ e.getMessage());
			e.printStackTrace();
		}
	}

	// 处理固定时间的情况，以当天的该时刻作为下次推送时间
	// 返回是否可以在该时刻推送
	private boolean HandlePeriod(String time, String loop) throws ParseException {

		Calendar nextPushDate = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Only the parsed hour and minute are used, applied to today's date in the default time
		// zone, so a time that has already passed today is rejected rather than moved to tomorrow.
		Date date = sdf.parse(time);
		int hours = date.getHours();
		int minutes = date.getMinutes();
		nextPushDate.set(Calendar.HOUR_OF_DAY, hours);
		nextPushDate.set(Calendar.MINUTE, minutes);
		nextPushDate.set(Calendar.SECOND, 0);
		nextPushDate.set(Calendar.MILLISECOND, 0);

		return SetSleepTime(nextPushDate);
	}

	// 处理固定日数的情况
	// return 0表示无须推送，否则返回对应的天数
	private int HandleOnce(JSONArray time) throws JSONException {

		int n = 0;
		int day = 0;

		Calendar nextPushDate = Calendar.getInstance();
		nextPushDate.setTimeInMillis(lastLoginTime);

		// Each offset is added to the last login time and undone if rejected, so offsets do not
		// add up. Example with sleepTime 8 h, now 10:00 and last login two days ago at 15:00:
		// offset 1 gives yesterday and is rejected; offset 2 gives today at 15:00, 5 h ahead, so 2
		// is returned and sleepTime becomes 5 h.
		for (int i = 0; i < time.length(); i++) {
			day = time.getInt(i);
			nextPushDate.add(Calendar.DATE, day);
			if (SetSleepTime(nextPushDate)) {
				n = day;
				break;
			}

			nextPushDate.add(Calendar.DATE, -day);
		}

		return n;

	}

	// 处理限次推送的情况
	// 返回true表示在推送时段之外
	private boolean HandleServe(String time, int days) throws ParseException {
		EyouBaseActivity.Print("HandleServe: "+time+","+days);
		// An empty deadline never blocks pushing.
		if (time.isEmpty()) {
			return false;

		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(time);

		Calendar curDate = Calendar.getInstance();
		Calendar deadline = Calendar.getInstance();
		deadline.setTime(date);

		// Before the deadline, the method falls through and returns true.
		if (curDate.after(deadline)) {
			SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
			
			// The first call after the deadline stores the current time as firstLoginTime; later
			// calls reuse it.
			long firstLoginTime = sharedata.getLong("firstLoginTime", 0);
			
			//记录第一次登陆时间
			if (firstLoginTime == 0) {
				firstLoginTime = System.currentTimeMillis();
				SharedPreferences.Editor editorData = sharedata.edit();
				editorData.putLong("firstLoginTime", firstLoginTime);
				editorData.commit();
			}

			// The window of days starts at the later of the deadline and that stored time.
			// Example: deadline on the 1st, stored time on the 3rd, days 5: the method returns
			// false until the 8th and true afterwards.
			if (firstLoginTime > deadline.getTimeInMillis()) {
				deadline.setTimeInMillis(firstLoginTime);
			}
			
			deadline.add(Calendar.DATE, days);

			if (curDate.before(deadline)) {
				return false;
			}

		}

		EyouBaseActivity.Print("在推送时段之外!");
		isCanPush = false;
		return true;
	}

	private String PrintTime(long time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
		String date = format.format(time);
		EyouBaseActivity.Print(" --- PullService。PrintCalendar: " + date);

		return " --- PullService。PrintCalendar: " + date;
	}

	// 计算下次推送的时间，间隔时间小于当前休眠时间时，修改休眠时间
	private boolean SetSleepTime(Calendar pushDate) {
		return SetSleepTime(pushDate.getTimeInMillis());
	}

	private boolean SetSleepTime(long pushTime) {
		// Accepts only times strictly in the future and closer than the current sleepTime; a time
		// at or past now, or beyond sleepTime, leaves all state unchanged.
		long difftime = pushTime - System.currentTimeMillis();
		if (difftime < sleepTime) {
			// 重新设置定时器
			if (difftime > 0) {
				isCanPush = true;
				sleepTime = difftime;
				return true;
			}
		}

		return false;
	}

	// 显示推送通知
	public void PushMsg(String msg) {
		try {
			EyouBaseActivity.Print(" ---------- kot PullService::notifyPushMsg:" + mainActivityName);

			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// 跟通知相关的context，icon，text与通知什么时候发出
			Notification n = new Notification(icon,
					getResources().getText(labelRes), System.currentTimeMillis());

			// The notification is removed when tapped, and sound and vibration use the system
			// defaults.
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.defaults = Notification.DEFAULT_SOUND |Notification.DEFAULT_VIBRATE;
			
			PrintTime(System.currentTimeMillis());
			Intent i = new Intent();// 直接启动运行时主Activity

			// A null mainActivityName makes this throw; the catch below logs it and no
			// notification is shown.
			ComponentName comp = new ComponentName(getPackageName(), mainActivityName);
			i.setComponent(comp);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent contentIntent =PendingIntent.getActivity(this, labelRes, i, PendingIntent.FLAG_UPDATE_CURRENT);

			// 把要执行的Intent传递进去
			n.setLatestEventInfo(this, getResources().getText(labelRes),
					msg, contentIntent);
			// pushID is 0, so this replaces any notification still on screen.
			nm.notify(pushID, n);
		} catch (Exception e) {
			EyouBaseActivity.Print(" --- kot push.notifyPushMsg exception: "+ e.toString());
			e.printStackTrace();
		}

	}

	private void SaveData(String key, String data) {
		SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorData = sharedata.edit();
		editorData.putString(key, data);
		// commit writes to storage before returning.
		editorData.commit();
	}

	public void SaveLastLoginTime() {
		EyouBaseActivity.Print("save last login time!");
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels the ID that PushMsg uses.
		nm.cancel(pushID);
		// The notification is cleared because a login makes the reminder moot, and this time
		// becomes the base for HandleOnce.
		lastLoginTime = System.currentTimeMillis();

		// 使用SharePreferences来记录当前的LastLoginTime
		SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorData = sharedata.edit();

		editorData.putLong("lastLoginTime", lastLoginTime);
		editorData.commit();
	}

	public void IsPush(boolean push) {
		// Logs the previous value, since the assignment comes after.
		EyouBaseActivity.Print("PullService.IsPush: " + isPush);
		isPush = push;
		SharedPreferences sharedata = getSharedPreferences(dataName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorData = sharedata.edit();
		editorData.putBoolean("isPush", push);
		editorData.commit();
	}

	public byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] buffer = null;
		try {
			buffer = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until end of stream; on an exception, whatever was read so far
			// is returned.
			while ((len = inStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}

			inStream.close();

		} catch (Exception e) {
			System.out.println(" --- kot push.notifyPushMsg exception");
			e.printStackTrace();
		}

		return outputStream.toByteArray();
	}
	
	
}
