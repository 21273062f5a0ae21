/*
 * Cancels a scheduled alarm by rebuilding the same service PendingIntent the set handlers register
 * for an alarm id and passing it to the service's cancel call.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import com.evtatra.alarm.service.BaseRepeatService;
import com.evtatra.alarm.serviceinterface.Globals;

public class CancelAlarmTimeHanlder extends BaseAlarmHanlder {
	public CancelAlarmTimeHanlder(BaseRepeatService repeatService) {
		super(repeatService);
	}

	@Override
	public void onHanlder(Intent received) {
		super.onHanlder(received);
		int id = received.getIntExtra(Globals.EXTRA_ID, -1);
		// A missing id reads as -1, and then nothing is cancelled.
		if (id != -1) {
			Intent intent = repeatService
					.createIntent(Globals.ACTION_ALARM_RESPONSE);
			// Every alarm uses request code 0, and extras do not count when PendingIntents are
			// matched, so this id URI is what picks out the alarm; it must equal the URI used at
			// registration.
			Uri uri = ContentUris.appendId(Globals.ALARM_URI.buildUpon(), id)
					.build();
			intent.setData(uri);
			PendingIntent pi=PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			repeatService.cancleEvent(pi);
		}
	}

}
