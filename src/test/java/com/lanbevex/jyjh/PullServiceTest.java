/*
 * Tests the local push service. It reads a JSON schedule of times and texts from PushData.txt,
 * stores the chosen text as pushMsg in the "data" preferences and sets an alarm for its time. An
 * alarm start while the game is in the background posts a notification that opens the main
 * activity. The default time zone is shifted so that now is noon, which puts each HH:mm time a
 * fixed distance ahead or behind. A receiver test checks the service start on boot and the hand-on
 * of push messages.
 */
package com.lanbevex.jyjh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import com.renrilix.eyou.EyouBaseActivity;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Local push: the schedule file, the alarm, the notification, and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {
	private static final long HOUR = 3600 * 1000L;
	/**
	 * Saved because setUp changes the JVM-wide default zone; tearDown puts it back so later tests
	 * see the real one.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private SharedPreferences data;

	@Before
	public void setUp() {
		// a zone where it is 12:00 now, so the times below are behind or ahead whatever the hour
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - System.currentTimeMillis() % (24 * HOUR)), "noon"));
		// Static state survives between tests, so the instance is cleared and the app is marked as
		// in the background, where alarm starts post notifications.
		PullService.instance = null;
		PullService.isAppOnBackgound = true;
		app = RuntimeEnvironment.getApplication();
		data = app.getSharedPreferences("data", 0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Writes the schedule {"msgs":[{"time":..,"content":..}]} and starts the service as Init does. */
	private PullService start(String msgs) throws Exception {
		File dir = app.getExternalFilesDir("xiyouResources");
		FileOutputStream out = new FileOutputStream(new File(dir, "PushData.txt"));
		out.write(("{\"msgs\":[" + msgs + "]}").getBytes());
		out.close();
		Intent intent = new Intent().putExtra("mainActivityName", EyouBaseActivity.class.getName());
		// Start id 1; the later onStartCommand calls use 2 and 3 for the alarm firings.
		return Robolectric.buildService(PullService.class, intent).create().startCommand(0, 1).get();
	}

	private long alarmIn() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Milliseconds from now to the next alarm; callers allow 60 s either way, since schedule
		// times carry only minutes.
		return shadowOf(am).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
	}

	private CharSequence notified() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Text of the first notification, or null when none was posted.
		return all.isEmpty() ? null : all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void alarmShowsTheScheduledMessageInTheBackground() throws Exception {
		PullService service = start("{\"time\":\"11:00\",\"content\":\"past\"},{\"time\":\"14:00\",\"content\":\"harvest\"}");
		assertEquals("harvest", data.getString("pushMsg", null));
		// At noon, 11:00 is past, so 14:00 is picked and the alarm is 2 hours ahead.
		assertEquals(2 * HOUR, alarmIn(), 60000);
		PullService.isAppOnBackgound = false;
		// With the game in the foreground, an alarm start posts nothing.
		service.onStartCommand(new Intent(app, PullService.class), 0, 2);
		assertNull(notified());
		PullService.isAppOnBackgound = true;
		service.onStartCommand(new Intent(app, PullService.class), 0, 3);
		assertEquals("harvest", notified().toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(EyouBaseActivity.class.getName(), open.getComponent().getClassName());

		// A new schedule replaces the stored message and the alarm: 13:00 is 1 hour after noon.
		service.setPushData("{\"msgs\":[{\"time\":\"13:00\",\"content\":\"rewards\"}]}");
		assertEquals("rewards", data.getString("pushMsg", null));
		assertEquals(HOUR, alarmIn(), 60000);

		service.SaveLastLoginTime();
		assertEquals(System.currentTimeMillis(), data.getLong("lastLoginTime", 0), 5000);
	}

	@Test
	public void picksTheFirstListedTimeWithinTheSleepTime() throws Exception {
		// 21:00 is past the 8-hour sleep; 15:00 is listed before the nearer 13:00
		PullService service = start("{\"time\":\"21:00\",\"content\":\"late\"},{\"time\":\"15:00\",\"content\":\"first\"},"
				+ "{\"time\":\"13:00\",\"content\":\"near\"}");
		assertEquals("first", data.getString("pushMsg", null));
		// 15:00 is 3 hours after noon.
		assertEquals(3 * HOUR, alarmIn(), 60000);

		// nothing ahead within the sleep time: no message, and a look again in 8 hours
		service.setPushData("{\"msgs\":[{\"time\":\"11:00\",\"content\":\"past\"},{\"time\":\"21:00\",\"content\":\"late\"}]}");
		// The earlier "first" is cleared rather than kept.
		assertNull(data.getString("pushMsg", null));
		assertEquals(8 * HOUR, alarmIn(), 60000);
	}

	@Test
	public void receiverStartsServiceOnBootAndHandsOnMessages() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PullService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "hello");
		app.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		// The message text is handed on in the service intent's "msg" extra.
		assertEquals("hello", shadowOf(app).getNextStartedService().getStringExtra("msg"));

		// With the main activity name saved and the service created, the same message now ends as
		// a notification showing its text.
		data.edit().putString("mainActivityName", EyouBaseActivity.class.getName()).commit();
		Robolectric.buildService(PullService.class).create();
		app.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", notified().toString());
	}
}
