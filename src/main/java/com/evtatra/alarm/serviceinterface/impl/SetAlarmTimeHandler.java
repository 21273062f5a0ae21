/*
 * Schedules one-shot alarm events through the repeat service. init reloads every stored alarm; for
 * each enabled one it works out the seconds until the alarm should fire and registers an event.
 * onHanlder registers an event from the id, delay and interval carried in an intent. Both paths
 * end in registEvent. idSet is created in init and set to null in unInit, so init must run before
 * onHanlder.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.service.BaseRepeatService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.util.DateUtil;
import com.evtatra.alarm.util.SetRepeatAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SetAlarmTimeHandler extends BaseAlarmHanlder{

	/**
	 * Ids received through onHanlder; a repeat is only logged.
	 */
	private Set<Integer> idSet;
	public SetAlarmTimeHandler(BaseRepeatService repeatService) {
		super(repeatService);
	}
	@Override
	public void init() {
		idSet=new HashSet<Integer>();
		ALARMDATA[] datas=ALARMDATA.getAllData();
		log("datas = "+datas+" length = "+(datas==null?0:datas.length));
		if(datas!=null){
			for(ALARMDATA data:datas){
				int id=data.id;
				int hour=data.hour;
				int min=data.minutes;
				int daysofweek=data.daysofweek;
				int alarmTime=data.alarmtime;
				boolean enabled=data.enabled;
				int type=data.type;
				int isWork=data.news;
				if(enabled)
				{
					Calendar nowCalendar = Calendar.getInstance();
					int now;
						// A non-zero weekday mask gets its next occurrence from SetRepeatAlarm;
						// otherwise alarmtime holds the fire time in Unix seconds.
						if(daysofweek!=0){//重复闹钟
							Calendar newCal = SetRepeatAlarm.calculateAlarm(
									hour, min, daysofweek, isWork);
							
							log("newCal:" + newCal);
							now=(int) ((newCal.getTime().getTime() - nowCalendar
									.getTime().getTime()) / 1000);
						}else{
							// The cast to long happens before multiplying by 1000, so the
							// millisecond value does not overflow int.
							Date d = new Date(((long) alarmTime) * 1000);
							long temp=(d.getTime() - nowCalendar
							.getTime().getTime()) / 1000;
							now=(int) temp;
							// Football and world-cup alarms fire ten minutes early, e.g. 3600 s remaining becomes
							// 3000 s.
							if(type==AlarmConstants.ALARM_TYPE_FOOTBALL||type==AlarmConstants.ALARM_TYPE_WORLDCUP){//提前10分钟
								now=now-10*60;
							}
						}
						log("now = "+now);
						// Times already past are only logged. Otherwise one second is added, e.g.
						// 59 becomes 60, and the event is registered with interval 0.
						if(now>=0){
							now=now+1;
							registEvent(id, now, 0);//没有设置重复
						}else{
							log("id = "+id+" now = "+now+" < 0 ,set alarm ?");
						}
				
				}
			}
		}
	}
	@Override
	public void onHanlder(Intent intent) {
		super.onHanlder(intent);
		int id=intent.getIntExtra(Globals.EXTRA_ID, -1);
		int now=intent.getIntExtra(Globals.EXTRA_NOW, -1);
		int interval=intent.getIntExtra(Globals.EXTRA_INTERVAL, 0);
		log("interval = "+interval);
		log("Extras = "+intent.getExtras());
		// A missing id or delay (-1) and a repeated id are only logged; registEvent still runs in
		// all three cases.
		if(id==-1||now==-1){
			log("id is -1,error ???");
		}else if(idSet.contains(id)){
			log("id is exists,error ???");
		}else{
			idSet.add(id);//放到所有事件Id集合中
		}
		registEvent(id, now, interval);
	}
	/**
	 * The trigger time is the current wall-clock time plus now seconds, e.g. now=90 fires 90000 ms
	 * later, and 1000L keeps the product in long. The id URI keeps each alarm's PendingIntent
	 * separate, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
	 */
	void registEvent(int id,int now,long interval){
		Intent toFire=repeatService.createIntent(Globals.ACTION_ALARM_RESPONSE);
	    toFire.putExtra(Globals.EXTRA_ID, id);
	    toFire.putExtra(Globals.EXTRA_NOW, now);
	    toFire.putExtra(Globals.EXTRA_INTERVAL, interval);
	    Uri uri = ContentUris.appendId(Globals.ALARM_URI
				.buildUpon(), id).build(); 
	    
	    toFire.setData(uri);
		PendingIntent pi=PendingIntent.getService(context, 0, toFire, PendingIntent.FLAG_UPDATE_CURRENT);//创建挂起意图
		//定时器时间设为当前时间+now秒后响应
		repeatService.registerEventOnce(pi, System.currentTimeMillis()+now*1000L);
		Calendar c=Calendar.getInstance();
		c.add(Calendar.SECOND, now);
		log("regist an alarm(id = "+id+") in" +DateUtil.getFormateDate(c.getTime(), " yyyy-MM-dd HH:mm:ss."));
	}
	@Override
	public void unInit() {
		idSet.clear();
		idSet=null;
	}

}
