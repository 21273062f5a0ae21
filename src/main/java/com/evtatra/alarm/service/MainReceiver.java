/*
 * Starts this package's ACTION_START service for every non-null broadcast it receives. It then
 * checks two more actions: stop-speak only logs, and stop-delay-clock deletes the alarm with the
 * given id and cancels its notification.
 */
package com.evtatra.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.lockscreen.LockScreen;
import com.evtatra.alarm.serviceinterface.Globals;

public class MainReceiver extends BroadcastReceiver {

	final static String TAG = "MainReceiver";

	static void log(String message) {
		Log.i(TAG, message);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		log("onReceive()");

		if (intent != null) {
			String action = intent.getAction();
			log("receiver action = " + action);

			// Boot completion only logs here; the start request below runs for every action
			// anyway.
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
				log("restart device , so restart service...");
			}

			Intent it = new Intent();
			it.setAction(Globals.ACTION_START);
			it.setPackage(context.getPackageName());
			context.startService(it);


			if(Globals.ACTION_STOP_SPEAK.equals(action)) {
				log("nofiy stop FM");
			}
			

			if(Globals.ACTION_STOP_DELAY_CLOCK.equals(action)){
				log("notify stop delay clock");
				// An id of 0 means the extra was missing, so nothing is deleted; the same id
				// serves as both the alarm id and the notification id.
				int id = intent.getIntExtra("clockId", 0);
				if(id != 0){
					CocosInterface.DeleteAlarm(id);
					LockScreen.getNotificationManager(context).cancel(id);
				}
			}
			
		}
	}
}
