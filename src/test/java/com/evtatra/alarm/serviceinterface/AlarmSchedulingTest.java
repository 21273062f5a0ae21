/*
 * Tests how alarms move from the data layer, through AlarmService, to the system AlarmManager, and
 * what happens when one fires. Services the app starts are not run automatically under
 * Robolectric, so runService feeds them by hand to a running service. scheduledFor then finds the
 * pending alarm by its "id" extra. Later tests cover what the start-up pass registers, how the
 * main scene shows, rings and dismisses an alarm, and how the stop button on a snooze notification
 * deletes its alarm.
 */
package com.evtatra.alarm.serviceinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.FrameLayout;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AlarmEditorsTest;
import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.SetAlarm;
import com.evtatra.alarm.activity.SetAlarmClock;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.ringing.MusicService;
import com.evtatra.alarm.wheelview.WheelView;
import com.iflytek.cloud.speech.SpeechSynthesizer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.ShadowCocosInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulingTest {

	Application app;
	/**
	 * Each test gets a freshly set-up main scene. The ringing test sends new intents to it through
	 * this controller.
	 */
	ActivityController<alarmclock> scene;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		scene = Robolectric.buildActivity(alarmclock.class).setup();
	}

	List<ScheduledAlarm> scheduled() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Hands every service intent that the app started to the running AlarmService. */
	void runService(AlarmService service) {
		// Drains the queue of started-service intents. Intents with no action, or with
		// ACTION_START, are skipped because the service handles its own start when it is set up.
		for (Intent it; (it = shadowOf(app).getNextStartedService()) != null;) {
			if (it.getAction() != null && !Globals.ACTION_START.equals(it.getAction())) {
				service.onStartCommand(it, 0, 1);
			}
		}
	}

	ScheduledAlarm scheduledFor(int id) {
		for (ScheduledAlarm a : scheduled()) {
			// Alarms are matched by the "id" extra on the intent saved in their PendingIntent;
			// null means nothing is scheduled for that id.
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == id) return a;
		}
		return null;
	}

	static ALARMDATA alarm(int id, int daysofweek, int alarmtime, boolean enabled, boolean vibrate) {
		// Every alarm made here rings at 06:30 (the notification test expects that title) and uses
		// the same ring string. Only the id, weekday mask, alarm time and the two flags vary.
		return new ALARMDATA(id, 1, 6, 30, daysofweek, 0, alarmtime, enabled, vibrate, "起床", "NAME:a.mp3PATH:/a.mp3", 0,
				300, 0, 100, 0);
	}

	@Test
	public void savedAlarmIsRegisteredAtItsTimeAndSwitchingItOffRemovesIt() {
		AlarmService service = Robolectric.setupService(AlarmService.class);
		SetAlarm editor = AlarmEditorsTest.open(SetAlarm.class, 100, AlarmEditorsTest.day(1));
		((WheelView) editor.findViewById(R.id.hour)).setCurrentItem(21);
		((WheelView) editor.findViewById(R.id.mins)).setCurrentItem(40);
		editor.findViewById(R.id.alarm_save).performClick();
		int id = CocosInterface.GetAllAlarmData()[0].id;
		// Saving only starts service intents; the alarm reaches AlarmManager once they are passed
		// to the service here.
		runService(service);

		ScheduledAlarm alarm = scheduledFor(id);
		assertEquals(Globals.ACTION_ALARM_RESPONSE, shadowOf(alarm.operation).getSavedIntent().getAction());
		// The trigger time is formatted in the same date pattern that day(1) returns, so the
		// editor's day and the wheel positions 21 and 40 are checked together.
		assertEquals(AlarmEditorsTest.day(1) + " 21:40",
				new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(alarm.triggerAtTime)));

		Robolectric.setupActivity(SetAlarmClock.class);
		int pos = 0;
		while (SetAlarmClock.alarmAdapter.alarmList.get(pos).getId() != id) pos++;
		// The row's on/off toggle turns the alarm off, and the service run after it must remove
		// the pending alarm.
		SetAlarmClock.alarmAdapter.getView(pos, null, null).findViewById(R.id.clock_onoff).performClick();
		runService(service);
		assertNull(scheduledFor(id));
	}

	@Test
	public void serviceStartRegistersOnlyEnabledFutureAlarms() {
		// Alarm times here are in seconds since the epoch, so each alarm is one hour either side
		// of now.
		int now = (int) (System.currentTimeMillis() / 1000);
		CocosInterface.AddAlarm(alarm(1, 0, now + 3600, true, false));
		CocosInterface.AddAlarm(alarm(2, 0, now + 3600, false, false));
		CocosInterface.AddAlarm(alarm(3, 0, now - 3600, true, false));
		// Mask 127 is 0b1111111, every day of the week. With time 0, this repeating alarm is still
		// expected to be registered.
		CocosInterface.AddAlarm(alarm(4, 127, 0, true, false));

		Robolectric.setupService(AlarmService.class);

		// Only the enabled future alarm (1) and the repeating one (4) are expected. Alarm 2 is
		// disabled and alarm 3 is in the past.
		assertEquals(2, scheduled().size());
		for (ScheduledAlarm a : scheduled()) {
			int id = shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1);
			assertTrue("id " + id, id == 1 || id == 4);
		}
	}

	@Test
	public void firedAlarmWakesTheDeviceOpensTheSceneAndRepeatsAgain() {
		CocosInterface.AddAlarm(alarm(5, 127, 0, true, false));
		AlarmService service = Robolectric.setupService(AlarmService.class);
		// Drops the intents started while the service set itself up, so that only those caused by
		// the fired alarm are inspected below.
		shadowOf(app).clearStartedServices();
		service.onStartCommand(new Intent(Globals.ACTION_ALARM_RESPONSE).putExtra("id", 5).putExtra("now", 60), 0, 1);

		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(Globals.ACTION_VIEW_ALARM_RESPONSE, shown.getAction());
		assertEquals(5, shown.getIntExtra("id", -1));
		Intent again = shadowOf(app).getNextStartedService();
		while (!Globals.ACTION_SET_ALARM.equals(again.getAction())) again = shadowOf(app).getNextStartedService();
		assertEquals(5, again.getIntExtra("id", -1));
		// The reschedule carries a fresh positive time rather than the fired intent's own.
		assertTrue(again.getIntExtra("now", -1) > 0);
	}

	@Test
	public void ringingAlarmIsShownRungAndDismissed() {
		CocosInterface.AddAlarm(alarm(6, 0, 0, true, true));
		// Passing the ringing action to the running scene should call into the scene, post a
		// notification titled with the alarm's time, and start vibrating, because this alarm has
		// vibrate set.
		scene.newIntent(new Intent(Globals.ACTION_VIEW_ALARM_RESPONSE).putExtra("id", 6));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		assertEquals("AlarmTimeUp", ShadowCocosInterface.lastCall);
		assertEquals(6, ShadowCocosInterface.alarmTimeUpId);
		assertEquals("06:30", shadowOf(nm).getNotification(6).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertTrue(alarmclock.timeFlag);

		String ring = "/sdcard/ring.mp3";
		// A 30000 ms clip is registered for the path, so the shadow player can load and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), new ShadowMediaPlayer.MediaInfo(30000, 0));
		AndroidInterface.startPlay(ring, 1, 0);
		assertTrue(MusicService.mplayer.isPlaying());

		// Dismissing must undo every effect of the ring: player released, vibration off,
		// notification cancelled, and the scene and flag reset.
		AndroidInterface.dismiss(6, false);
		assertNull(MusicService.mplayer);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertNull(shadowOf(nm).getNotification(6));
		assertEquals("dismissAlert", ShadowCocosInterface.lastCall);
		assertFalse(alarmclock.timeFlag);

		AndroidInterface.onToast();
		assertTrue(SpeechSynthesizer.lastText.startsWith("您好，现在是"));
	}

	@Test
	public void snoozeNotificationsStopButtonDeletesTheAlarm() {
		CocosInterface.AddAlarm(alarm(7, 0, 0, true, false));
		CocosInterface.AddAlarm(alarm(8, 0, 0, true, false));
		AndroidInterface.showNotification(7);
		AndroidInterface.showNotification(8);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification snooze = shadowOf(nm).getNotification(7);
		assertNotNull(snooze);

		FrameLayout parent = new FrameLayout(app);
		// RemoteViews are only a description, so they are inflated into a real parent to get a
		// button that can be clicked. Idling the looper then runs the work posted by the click.
		snooze.contentView.apply(app, parent).findViewById(R.id.btn_notify_stop).performClick();
		ShadowLooper.idleMainLooper();

		assertNull(CocosInterface.GetAlarmDataByID(7));
		assertNull(shadowOf(nm).getNotification(7));
		// Alarm 8 and its notification must survive, so the stop only affects the alarm whose
		// notification it sits on.
		assertNotNull(CocosInterface.GetAlarmDataByID(8));
		assertNotNull(shadowOf(nm).getNotification(8));
	}
}
