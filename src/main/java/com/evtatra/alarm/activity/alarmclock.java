/*
 * On start the activity registers itself in static fields that AndroidInterface, SpeechToos and
 * its own static helpers read. It runs CopyMp3.CopyToSDCard and HolidayUtil.setHolidayList, then
 * handles the launching intent; later intents pass through the same handler. For a fired alarm it
 * raises the window over the lock screen, tells the scene, shows LockScreen and vibrates when the
 * alarm's data asks for it. It also starts a one-second tick that counts ringing time.
 */
package com.evtatra.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.evtatra.alarm.lockscreen.AlarmAlertVibrator;
import com.evtatra.alarm.lockscreen.AlarmAlertWakeLock;
import com.evtatra.alarm.lockscreen.LockScreen;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.ringing.MusicService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.speech.SpeechToos;
import com.evtatra.alarm.util.CopyMp3;
import com.evtatra.alarm.util.HolidayUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the engine's main scene. It hands itself to the bridge classes, and shows a fired
 * alarm (ACTION_VIEW_ALARM_RESPONSE) or reloads the weather (ACTION_VIEW_REFRESH_WEATHER).
 */
public class alarmclock extends Cocos2dxActivity {

	/**
	 * Lets the alert show over the keyguard, light the screen and keep it on; the flags are added
	 * when an alarm fires and cleared by hidealarmclockalert.
	 */
	private static final int ALERT_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

	public static AudioManager audio;
	/** True from the moment an alarm rings until it is dismissed, counted in timeMinute:timeSecond. */
	public static boolean timeFlag = false;
	public static int timeMinute;
	public static int timeSecond;

	private static alarmclock instance;
	/**
	 * Bound to the main looper, so the tick runs on the UI thread alongside the code that sets the
	 * counters.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Once timeFlag is false the tick returns without posting itself again, so the chain
			// stops at the next tick.
			if (!timeFlag) {
				return;
			}
			// For example, from 0:59 the next tick gives 1:00.
			if (++timeSecond == 60) {
				timeSecond = 0;
				timeMinute++;
			}
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the static helpers can reach the live window; cleared in onDestroy.
		instance = this;
		AndroidInterface.CocosContext = this;
		SpeechToos.context = this;
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		CopyMp3.CopyToSDCard(this);
		HolidayUtil.setHolidayList(this);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent rather than the launching one.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Clears only while the reference is still this activity, so a newer instance that
		// registered first stays registered.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void handleIntent(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (Globals.ACTION_VIEW_ALARM_RESPONSE.equals(action)) {
			// -1 when the extra is missing; that value is still passed to the calls below.
			int id = intent.getIntExtra(Globals.EXTRA_ID, -1);
			getWindow().addFlags(ALERT_FLAGS);
			CocosInterface.AlarmTimeUp(id);
			String[] info = LockScreen.getNotificationDisplayInfo(id);
			LockScreen.lockscreen(this, id, info[0], info[1]);
			ALARMDATA data = CocosInterface.GetAlarmDataByID(id);
			// The lookup may answer null, so vibration needs both a record and its vibrate flag.
			if (data != null && data.vibrate) {
				AlarmAlertVibrator.startVibrator(this);
			}
			timeMinute = 0;
			timeSecond = 0;
			timeFlag = true;
			// Drops the tick chain of an earlier alarm first, so only one chain runs and the count
			// restarts at 0:00 rather than speeding up.
			handler.removeCallbacks(tick);
			handler.postDelayed(tick, 1000);
		} else if (Globals.ACTION_VIEW_REFRESH_WEATHER.equals(action)) {
			CocosInterface.refreshWeather();
		}
	}

	static void dismissNotification(int id) {
		// Works only after onCreate has set AndroidInterface.CocosContext.
		LockScreen.getNotificationManager(AndroidInterface.CocosContext).cancel(id);
	}

	/** Takes the alert down from over the lock screen. */
	static void hidealarmclockalert() {
		if (instance != null) {
			instance.getWindow().clearFlags(ALERT_FLAGS);
		}
	}

	/** Stops the ring and the vibration and lets the device sleep again. */
	static void clear() {
		MusicService.stopPlay();
		AlarmAlertVibrator.endVibrator();
		AlarmAlertWakeLock.releaseCpuLock();
	}
}
