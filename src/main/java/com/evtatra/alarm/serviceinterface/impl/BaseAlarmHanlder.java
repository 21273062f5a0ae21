/*
 * Base for the alarm handlers. It keeps the owning BaseRepeatService and a Context that starts out
 * as that same service. Its init and unInit do nothing, and onHanlder only logs the subclass's
 * class name. Log lines are tagged with the subclass's simple name.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtatra.alarm.service.BaseRepeatService;
import com.evtatra.alarm.serviceinterface.IAlarmHandler;

public abstract class BaseAlarmHanlder implements IAlarmHandler {
	protected BaseRepeatService repeatService;
	protected Context context;

	public BaseAlarmHanlder(BaseRepeatService repeatService) {
		this.repeatService=repeatService;
		// The service itself is the Context, so subclasses build PendingIntents and start
		// activities from it; setContext can replace it later.
		this.context=this.repeatService;
	}
	@Override
	public void init() {
	}

	@Override
	public void onHanlder(Intent intent) {
		log(getClass().getName() + ".onHanlder()");
	}

	@Override
	public void unInit() {
	}
	protected void log(String msg){
		Log.i(getClass().getSimpleName(), msg);
	}
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	public BaseRepeatService getRepeatService() {
		return repeatService;
	}
	public void setRepeatService(BaseRepeatService repeatService) {
		this.repeatService = repeatService;
	}
	
}
