/*
 * Shared keys for the alarm app: content URIs, the intent actions that Alarms dispatches on and
 * that receivers check, and the extra names those intents carry.
 */
package com.evtatra.alarm.serviceinterface;

import android.net.Uri;

public class Globals {

/**
 * Content provider URIs under authority com.evtatra.alarm, one for alarms and one for RSS.
 */
public static final Uri ALARM_URI = Uri.parse("content://com.evtatra.alarm/alarm");
public static final Uri RSS_URI = Uri.parse("content://com.evtatra.alarm/rss");
	
    // 根据网络状态更新rss is comming.
	public static final String ACTION_REPEAT_GET_RSS = "com.evtatra.alarm.ACTION_RSS_REPEAT_GET";

	/**
	 * Sent by the restart paths in BaseRepeatService and MainReceiver; Alarms maps it to the start
	 * handler.
	 */
	public static final String ACTION_START = "com.evtatra.alarm.ACTION_START";
	
	//cocos调用，设置成新的闹铃
	public static final String ACTION_SET_ALARM = "com.evtatra.alarm.ACTION_SET_ALARM";
	
	//闹铃的时候，cocos返回消息发送给Native UI.
	public static final String ACTION_ALARM_RESPONSE = "com.evtatra.alarm.ACTION_ALARM_RESPONSE";

	//取消闹钟
	public static final String ACTION_CANCEL_ALARM = "com.evtatra.alarm.ACTION_CANCEL_ALARM";
	 

	/**
	 * Extra keys for handler intents; Alarms.test puts id and now as int extras.
	 */
	public final static String EXTRA_INTERVAL = "interval";
	public final static String EXTRA_ID = "id";
	public final static String EXTRA_NOW = "now";	
	
	
	public static final String ACTION_VIEW_ALARM_RESPONSE = "com.evtatra.alarm.ACTION_VIEW_ALARM_RESPONSE";
	public static final String ACTION_VIEW_REFRESH_WEATHER = "com.evtatra.alarm.ACTION_VIEW_REFRESH_WEATHER";
	
	public static final String ACTION_STOP_SPEAK = "com.evtatra.alarm.ACTION_STOP_SPEAK";
	/**
	 * MainReceiver reads the int extra "clockId" with this action, not EXTRA_ID.
	 */
	public static final String ACTION_STOP_DELAY_CLOCK = "com.evtatra.alarm.ACTION_STOP_DELAY_CLOCK";

}
