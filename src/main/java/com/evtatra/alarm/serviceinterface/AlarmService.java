/*
 * Concrete alarm service. On creation it builds and initializes an Alarms dispatcher, then
 * forwards each start intent that carries an action to it, and tears the dispatcher down on
 * destroy.
 */
package com.evtatra.alarm.serviceinterface;

import android.content.Intent;

import com.evtatra.alarm.service.BaseRepeatService;

public class AlarmService extends BaseRepeatService {

	private Alarms alarms;

	@Override
	protected void doCreate() {
		log("doCreate()");
		alarms = new Alarms(this);
		alarms.init();
		
	}
	

	@Override
	public void handlerIntent(Intent intent) {
		log("doStartCommand()");
		if (intent != null) {
			String action = intent.getAction();
			log("action = " + action);
			// Intents with no action are dropped here, because Alarms looks up handlers by action.
			if (action != null) {
				alarms.onHanlder(intent);
			}
		} else {
			log("intent is null,service restart by system.");
			// if use app kill, so onstartCommand is called but intent is null.
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, so the restart request is sent before the handlers are
		// uninitialized.
		alarms.unInit();
	}

}
