/*
 * Handler whose onHanlder only logs the base message and a fixed note; it changes no state and
 * schedules nothing.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.content.Intent;

import com.evtatra.alarm.service.BaseRepeatService;

public class StartServiceHandler extends BaseAlarmHanlder {
	public StartServiceHandler(BaseRepeatService repeatService) {
		super(repeatService);
	}

	@Override
	public void onHanlder(Intent intent) {
		super.onHanlder(intent);
		log("do nothing,just start service.");
	}

}
