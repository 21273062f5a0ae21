/*
 * Base for a started, unbound service that schedules work through AlarmManager. onCreate fetches
 * the AlarmManager before it calls the subclass's doCreate, and each start request goes to
 * handlerIntent. START_STICKY asks the system to recreate the service after it is killed.
 * Subclasses set one-shot or repeating PendingIntents with the register methods and build intents
 * aimed at their own class with createIntent. On destroy, the service sends ACTION_START to its
 * own package so that it is started again.
 */
package com.evtatra.alarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.evtatra.alarm.serviceinterface.Globals;

public abstract class BaseRepeatService extends Service {

	protected static final String TAG = "BaseRepeatService";
	protected Context context;
	protected AlarmManager alarmManager;

	protected static void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Starts by action, with no component set, so the service of this package that handles
	 * ACTION_START is started.
	 */
	public static void reStartRepeatService(Context context) {
		log("reStartRepeatService()");
		Intent it = new Intent();
		it.setAction(Globals.ACTION_START);
		it.setPackage(context.getPackageName());
		context.startService(it);
	}

	public BaseRepeatService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		log("onCreate()");
		this.context = this;

		// Set before doCreate runs, because the register methods use this field and a subclass may
		// schedule alarms during its own setup.
		this.alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
		// 过滤器已构建，但当前未注册接收器
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);

		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);

	    doCreate();
	}

	protected abstract void doCreate();

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId) {
		log("onStartCommand()");
		log("intent = " + intent);
		
		handlerIntent(intent);
		// After the process is killed, the system may recreate the service and call onStartCommand
		// with a null intent, so handlerIntent must accept null.
		return START_STICKY;
	}

	public void registerEventOnce(PendingIntent pi,
			long triggerAtTime) {
		Log.i("BaseRepeatService", "triggerAtTime:" + triggerAtTime);
		// A negative time sets no alarm. RTC_WAKEUP wakes the device, while RTC fires only once
		// the device is awake. One model family of the matched manufacturer gets RTC_WAKEUP, its
		// other models get RTC, and every other manufacturer gets RTC_WAKEUP.
		if (triggerAtTime >= 0) {
			String manufacturer = Build.MANUFACTURER;
			log("机型：" + manufacturer);

			// The manufacturer is matched ignoring case, but the model uses a case-sensitive
			// contains.
			if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
				log("小米");
				if (Build.MODEL.contains("MI-ONE")) {
					log("小米1");
					alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime,
							pi);
				} else
					alarmManager.set(AlarmManager.RTC, triggerAtTime,
							pi);

			} else {
				log("非小米");
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime,
						pi);
			}
		}
	}

	/**
	 * @param pi
	 * @param triggerAtTime
	 * @param interval
	 */
	public void registerEventRepeat(PendingIntent pi,
			long triggerAtTime, long interval) {
		Log.i("BaseRepeatService", "Repeate:triggerAtTime:" + triggerAtTime
				+ "|interval=" + interval);
		// Uses RTC, so a repeat that falls due while the device sleeps is delivered when it next
		// wakes.
		this.alarmManager.setRepeating(AlarmManager.RTC, triggerAtTime,
				interval, pi);
	}

	public void cancleEvent(PendingIntent pi) {
		// AlarmManager matches alarms by PendingIntent equality, so the caller must pass one built
		// from the same intent that was registered.
		this.alarmManager.cancel(pi);
	}

	public Intent createIntent(String action) {
		// An explicit intent to the concrete subclass, so the alarm is delivered back to
		// onStartCommand of this same service.
		Intent intent = new Intent(this, getClass());
		intent.setAction(action);
		return intent;
	}

	@Override
	public void onDestroy() {
		log("onDestroy()");
		this.alarmManager = null;
		// The new instance gets its own AlarmManager in onCreate.
		reStartRepeatService(this);
	}

	public abstract void handlerIntent(Intent intent);

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			log("onReceive()");
			log("intent = " + intent);
			// Any broadcast this receiver gets asks for the service to be started again.
			BaseRepeatService.reStartRepeatService(ctx);
		}
	};
}
