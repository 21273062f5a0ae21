/*
 * Runs when a scheduled alarm fires. It takes a CPU wake lock, opens the alarmclock activity with
 * the alarm's id and delay, and then plans the next occurrence. setNextAlarm looks the id up among
 * the stored alarms. For a birthday alarm it moves the date forward and saves it through
 * CocosInterface. For an alarm with a weekday mask it computes the next delay and hands it to
 * AndroidInterface.setalarmtime.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.lockscreen.AlarmAlertWakeLock;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.service.BaseRepeatService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.util.DateUtil;
import com.evtatra.alarm.util.SetRepeatAlarm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SetAlarmTimeResponseHanlder extends BaseAlarmHanlder {

	public SetAlarmTimeResponseHanlder(BaseRepeatService repeatService) {
		super(repeatService);
	}

	@Override
	public void onHanlder(Intent received) {
		super.onHanlder(received);

		int id = received.getIntExtra(Globals.EXTRA_ID, -1);
		int now = received.getIntExtra(Globals.EXTRA_NOW, -1);
		Log.i("debug", "定时时间到");
		
		Calendar c=Calendar.getInstance();
		Log.i("debug", "get an alarm(id = "+id+") in" +DateUtil.getFormateDate(c.getTime(), " yyyy-MM-dd HH:mm:ss."));
   
		// The wake lock is taken before the activity starts and is not released in this class.
		AlarmAlertWakeLock.acquireCpuWakeLock(context);
		
		Intent fullScreenIntent = new Intent(context, alarmclock.class);
		fullScreenIntent.setAction(Globals.ACTION_VIEW_ALARM_RESPONSE);
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fullScreenIntent.putExtra(Globals.EXTRA_ID, id);
		fullScreenIntent.putExtra(Globals.EXTRA_NOW, now);
		context.startActivity(fullScreenIntent);
		setNextAlarm(id);
	}

	/**
	 * Same scheduling as SetAlarmTimeHandler.registEvent: it fires at the current time plus now
	 * seconds, and the PendingIntent is keyed by the id URI with FLAG_UPDATE_CURRENT.
	 */
	void registEvent(int id, int now, long interval) {
		Intent toFire = repeatService.createIntent(Globals.ACTION_ALARM_RESPONSE);
		toFire.putExtra(Globals.EXTRA_ID, id);
		toFire.putExtra(Globals.EXTRA_NOW, now);
		toFire.putExtra(Globals.EXTRA_INTERVAL, interval);
		Uri uri = ContentUris.appendId(Globals.ALARM_URI.buildUpon(), id)
				.build();

		toFire.setData(uri);
		PendingIntent pi = PendingIntent.getService(context, 0, toFire,
				PendingIntent.FLAG_UPDATE_CURRENT);
		repeatService.registerEventOnce(pi, System.currentTimeMillis() + now
				* 1000L);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.SECOND, now);
		log("regist an alarm(id = " + id + ") in"
				+ DateUtil.getFormateDate(c.getTime(), " yyyy-MM-dd HH:mm:ss."));
	}

	/**
	 * Returns whether an alarm with this id is stored. If several alarms share the id, the loop
	 * keeps the last match.
	 */
	boolean setNextAlarm(int id) {
		boolean found = false;
		ALARMDATA entity = null;
		ALARMDATA[] datas = ALARMDATA.getAllData();
		for (ALARMDATA data : datas) {
			if(data.id==id){
				entity = data;
			}
		}
		if (entity != null) {
			if (entity.type == AlarmConstants.ALARM_TYPE_BIRTHDAY) {
				// 把闹钟日期推到下一年的同一天（2月29日推4年）
				int daysOfWeek = entity.daysofweek;
				String dateString = "0000年00月00日";
				if (daysOfWeek == 0) {
					// Appending "000" turns seconds into milliseconds as text, e.g. 1700000000
					// becomes 1700000000000.
					long millis = Long.parseLong(String.valueOf(entity.alarmtime) + "000");
					Date alarmDate = new Date(millis);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					dateString = sdf.format(alarmDate);
				}
				System.out.println("dateString:" + dateString);
				Date date = null;
				// The layout yyyy年MM月dd日 puts the year at indexes 0-3, the month at 5-6 and the
				// day at 8-9. A leading zero is skipped by reading one digit, so 03 gives 3.
				int yearCal = Integer.parseInt(dateString.subSequence(0, 4).toString());
				int monthCal;
				if (dateString.charAt(5) == '0') {
					monthCal = Integer.parseInt(dateString.subSequence(6, 7).toString());
				} else {
					monthCal = Integer.parseInt(dateString.subSequence(5, 7).toString());
				}
				int dayCal;
				if (dateString.charAt(8) == '0') {
					dayCal = Integer.parseInt(dateString.subSequence(9, 10).toString());
				} else {
					dayCal = Integer.parseInt(dateString.subSequence(8, 10).toString());
				}
				// For example, 2024年02月29日 moves to 2028, and 2024年03月05日 moves to 2025.
				if (dateString.subSequence(5, 7).toString().equals("02")
						&& dateString.subSequence(8, 10).toString().equals("29")) {
					yearCal += 4;
				} else {
					yearCal++;
				}
				// The string has no zero padding, e.g. 2025/3/5 7:5:00; parsing with yyyy/MM/dd
				// HH:mm:ss still accepts the single digits because the fields are separated.
				String todayTime = yearCal + "/" + monthCal + "/" + dayCal + " "
						+ entity.hour + ":" + entity.minutes + ":" + "00";
				try {
					date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(todayTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Keeping the first ten digits of a 13-digit millisecond value turns it back into
				// seconds, e.g. 1741129500000 gives 1741129500.
				entity.alarmtime = Integer.parseInt(String.valueOf(date.getTime()).subSequence(0, 10).toString());
				CocosInterface.UpdateAlarm(entity);
			}
			
			// Any alarm with a weekday mask, birthday alarms included, gets the same delay as in
			// SetAlarmTimeHandler.init, one extra second included. It is rescheduled through
			// AndroidInterface rather than registEvent.
			if (entity.daysofweek != 0) {//重复闹钟
				
				Calendar nowCalendar = Calendar.getInstance();
				int hour=entity.hour;
				int min=entity.minutes;
				int daysofweek=entity.daysofweek;
				int isWork=entity.news;
				Calendar newCal = SetRepeatAlarm.calculateAlarm(
						hour, min, daysofweek, isWork);
				log("newCal:" + newCal);
				int now = (int) ((newCal.getTime().getTime() - nowCalendar
						.getTime().getTime()) / 1000);
				
				log("now = "+now);
				if(now>=0){
					now=now+1;
					AndroidInterface.setalarmtime(id, now);
				}else{
					log("id = "+id+" now = "+now+" < 0 ,set alarm ?");
				}
			}
			found = true;
		}
		return found;
	}
	
}
