/*
 * Copies an ALARMDATA record into bean fields, renaming a few such as unlooktype to unlockType.
 * The constructor derives time, ringName and ringPath once. The setters change single fields only,
 * so the derived values stay as they were unless they are set directly. show is not copied from
 * ALARMDATA and starts false.
 */
package com.evtatra.alarm.model;

import java.io.Serializable;

/**
 * One alarm as the list, the calendar and the editors show it. The ring is kept both as the stored
 * alert "NAME:<name>PATH:<path>" and as its two parts.
 */
public class AlarmInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int type;
	private int hour;
	private int minutes;
	private int daysOfWeek;
	private int daysofmonth;
	private int alarmtime;
	private boolean enabled;
	private boolean vibrate;
	private String message;
	private String alert;
	private int unlockType;
	private int interval;
	private int news;
	private int radio;
	private int other;
	private String time;
	private String ringName;
	private String ringPath;
	private boolean show;

	/**
	 * Leaves every string null and every number 0; time, ringName and ringPath are not derived
	 * here.
	 */
	public AlarmInfo() {
	}

	public AlarmInfo(ALARMDATA data) {
		id = data.id;
		type = data.type;
		hour = data.hour;
		minutes = data.minutes;
		daysOfWeek = data.daysofweek;
		daysofmonth = data.daysofmonth;
		alarmtime = data.alarmtime;
		enabled = data.enabled;
		vibrate = data.vibrate;
		message = data.message;
		alert = data.alert;
		unlockType = data.unlooktype;
		interval = data.interval;
		news = data.news;
		radio = data.radio;
		other = data.other;
		// For example, hour 7 and minutes 5 give "07:05".
		time = String.format("%02d:%02d", hour, minutes);
		// Empty rather than null when alert is null or lacks both markers in order.
		ringName = "";
		ringPath = "";
		if (alert != null) {
			int nameIndex = alert.indexOf("NAME:");
			int pathIndex = alert.indexOf("PATH:");
			// Both markers must be present with PATH: after NAME:, or both parts stay empty. For
			// example, "NAME:BellPATH:/ring/a.mp3" gives ringName "Bell" and ringPath
			// "/ring/a.mp3". The 5 skipped characters are the marker's length, and any text before
			// NAME: is ignored.
			if (nameIndex >= 0 && pathIndex > nameIndex) {
				ringName = alert.substring(nameIndex + 5, pathIndex);
				ringPath = alert.substring(pathIndex + 5);
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHour() {
		return hour;
	}

	/**
	 * Does not refresh time; setMinutes behaves the same way.
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(int daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public int getDaysofmonth() {
		return daysofmonth;
	}

	public void setDaysofmonth(int daysofmonth) {
		this.daysofmonth = daysofmonth;
	}

	public int getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(int alarmtime) {
		this.alarmtime = alarmtime;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAlert() {
		return alert;
	}

	/**
	 * Does not split ringName or ringPath again; only the constructor parses alert.
	 */
	public void setAlert(String alert) {
		this.alert = alert;
	}

	public int getUnlockType() {
		return unlockType;
	}

	public void setUnlockType(int unlockType) {
		this.unlockType = unlockType;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public int getRadio() {
		return radio;
	}

	public void setRadio(int radio) {
		this.radio = radio;
	}

	public int getOther() {
		return other;
	}

	public void setOther(int other) {
		this.other = other;
	}

	/** "HH:mm" */
	public String getTime() {
		return time;
	}

	/**
	 * Leaves hour and minutes as they are; the string and the two numbers are independent.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getRingName() {
		return ringName;
	}

	public void setRingName(String ringName) {
		this.ringName = ringName;
	}

	public String getRingPath() {
		return ringPath;
	}

	public void setRingPath(String ringPath) {
		this.ringPath = ringPath;
	}

	public boolean getShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
