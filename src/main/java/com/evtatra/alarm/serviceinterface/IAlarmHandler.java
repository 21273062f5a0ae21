/*
 * Lifecycle contract for action handlers: init first, then onHanlder for each intent, then unInit.
 */
package com.evtatra.alarm.serviceinterface;

import android.content.Intent;

public abstract interface IAlarmHandler {

	
	public void init();

	public void onHanlder(Intent intent);

	public void unInit();
}
