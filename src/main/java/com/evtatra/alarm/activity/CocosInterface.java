/*
 * Static JNI bridge whose methods are all implemented natively: alarms by id, weather, alarm
 * firing and dismissal, music playback and speech text. The libraries load once, when the class is
 * first initialised.
 */
package com.evtatra.alarm.activity;

import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.weather.WeatherBean;

public class CocosInterface {
	private static String TAG = "CocosInterface";
	static {
        System.loadLibrary("vinit");
        System.loadLibrary("cocos2dcpp");
	}
	public static native int AddAlarm(ALARMDATA alarmdata);
	public static native int UpdateAlarm(ALARMDATA alarmdata);
	public static native ALARMDATA[] GetAllAlarmData();
	public static native int DeleteAlarm(int id);
	public static native ALARMDATA GetAlarmDataByID(int id);
	public static native void reViewGuide();
	
	//天气界面
	public static native void getWeatherInfo(String address);
	public static native void refreshWeather();
	public static native void getWeatherInfoByMi(WeatherBean weather);
	//闹钟
	public static native void AlarmTimeUp(int Id);
	public static native void dismissAlert();
	//播放音乐
	public static native void startPlay(String url);
	public static native void stopPlay();
	public static native void loadMusic(String url);
	
	public static native void SetSpeechStr(String str);
	
}
