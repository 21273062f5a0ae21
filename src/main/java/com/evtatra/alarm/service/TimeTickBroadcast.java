/*
 * Receiver that only writes a log line for each broadcast it gets; it reads neither the intent nor
 * the context.
 */
package com.evtatra.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimeTickBroadcast extends BroadcastReceiver {

	final static String TAG = "TimeTickBroadcast";

	protected static void log(String msg) {
		Log.i(TAG, msg);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		log("TimeChangedReceiver sendTimeChangedBroadcast");
	}
}
