/*
 * Routes service intents to handlers by action string. init fills a map with one handler for each
 * supported action and calls init on each. onHanlder looks up the intent's action and forwards the
 * intent to that handler, and unInit calls unInit on every handler. init must run first, because
 * the map is created there.
 */
package com.evtatra.alarm.serviceinterface;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.evtatra.alarm.serviceinterface.impl.CancelAlarmTimeHanlder;
import com.evtatra.alarm.serviceinterface.impl.RepeatFetchRssHanlder;
import com.evtatra.alarm.serviceinterface.impl.SetAlarmTimeHandler;
import com.evtatra.alarm.serviceinterface.impl.SetAlarmTimeResponseHanlder;
import com.evtatra.alarm.serviceinterface.impl.StartServiceHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Alarms implements IAlarmHandler {

	final static String TAG = "Alarms";
	
	protected static void log(String msg) {
		Log.i(TAG, msg);
	}

	private AlarmService alarmService;
	/**
	 * Stays null until init runs, so calling onHanlder or unInit before init throws
	 * NullPointerException.
	 */
	private Map<String, IAlarmHandler> map = null;


	public Alarms(AlarmService context) {
		this.alarmService = context;
	}

	@Override
	public void init() {
		log("init()");
		map = new HashMap<String, IAlarmHandler>();
		// Five actions in all, and each handler is given the owning service.
		map.put(Globals.ACTION_START, new StartServiceHandler(alarmService));
		map.put(Globals.ACTION_SET_ALARM, new SetAlarmTimeHandler(alarmService));

		map.put(Globals.ACTION_ALARM_RESPONSE, new SetAlarmTimeResponseHanlder(alarmService));
		map.put(Globals.ACTION_CANCEL_ALARM, new CancelAlarmTimeHanlder(alarmService));
		map.put(Globals.ACTION_REPEAT_GET_RSS, new RepeatFetchRssHanlder(alarmService));

		Collection<IAlarmHandler> val = map.values();

		// HashMap iteration order is not fixed, so the handlers are initialized in no set order.
		for (IAlarmHandler handler : val) {
			handler.init();
		}
	}

	void test() {
		// After 10,000 ms, posts an intent with id 888 and now 10 to the set-alarm handler. new
		// Handler() needs the calling thread to have a Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				log("test doSetAlarmTimeResponse..............................");
				Intent it = new Intent();
				int id = 888;
				int now = 10;

				it.putExtra(Globals.EXTRA_ID, id);
				it.putExtra(Globals.EXTRA_NOW, now);

				map.get(Globals.ACTION_SET_ALARM).onHanlder(it);
			}
		}, 10000);
	}

	@Override
	public void onHanlder(Intent intent) {

		log("onHanlder()");

		if (intent != null) {
			String action = intent.getAction();
			IAlarmHandler handler = map.get(action);

			// An action with no handler throws RuntimeException instead of being ignored, so the
			// exception reaches the service's start call.
			if (handler == null)
				throw new RuntimeException("can not progress action = " + action
						+ ".");

			handler.onHanlder(intent);
		}
	}

	@Override
	public void unInit() {
		log("unInit()");
		Collection<IAlarmHandler> val = map.values();
		for (IAlarmHandler handler : val) {
			handler.unInit();
		}
	}
}
