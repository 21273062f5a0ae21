/*
 * Loads every row of the alarms table in the app's SQLite database into ALARMDATA objects, newest
 * id first. getAllData first confirms the database file can be opened through the application
 * context. It then opens the file at the writable path supplied by AndroidInterface, runs one
 * query and copies each row's sixteen columns into a new instance by position. The instances are
 * plain public-field records, filled only by the constructor.
 */
package com.evtatra.alarm.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.activity.AndroidInterface;

import java.io.InputStream;
import java.util.ArrayList;

public class ALARMDATA {

	/**
	 * File name used both by the existence check and in the path passed to SQLiteDatabase, so both
	 * look for the same name.
	 */
	static final String DB_NAME = "alarms.db";
	public int id;
	public int type;
	public int hour;
	public int minutes;
	public int daysofweek;
	public int daysofmonth;
	public int alarmtime;
	public boolean enabled;
	public boolean vibrate;
	public String message;
	public String alert;
	public int unlooktype;
	public int interval;
	public int news;
	public int radio;
	public int other;

	public ALARMDATA(int _id, int _type, int _hour, int _minutes,
			int _daysofweek, int _daysofmonth, int _alarmtime,
			boolean _enabled, boolean _vibrate, String _message, String _alert,
			int _unlooktype, int _interval, int _news, int _radio, int _other) {

		id = _id;
		type = _type;
		hour = _hour;
		minutes = _minutes;
		daysofweek = _daysofweek;
		daysofmonth = _daysofmonth;
		alarmtime = _alarmtime;
		enabled = _enabled;
		vibrate = _vibrate;
		message = _message;
		alert = _alert;
		unlooktype = _unlooktype;
		interval = _interval;
		news = _news;
		radio = _radio;
		other = _other;
	}

	/**
	 * Returns null when the file cannot be opened or the query yields no cursor; a table with no
	 * rows gives an empty array, not null.
	 */
	public static ALARMDATA[] getAllData() {
		InputStream is = null;
		try {
			// only used to check that the database file exists
			is = AppContext.getInstance().openFileInput(
					ALARMDATA.DB_NAME);
		} catch (Exception e) {
		}
		if (is == null) {
			return null;
		}
		try {
			is.close();
		} catch (Exception e) {
		}
		String dbPath = AndroidInterface.getCocos2dxWritablePath() +"/"+ DB_NAME;
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		if (database == null) {
			return null;
		}
		String strsql = "SELECT id, type, hour,minutes,daysofweek,daysofmonth,alarmtime,enabled,vibrate,message,alert,unlooktype,interval,news,radio,other FROM alarms ORDER BY id DESC ";
		Cursor cursor = database.rawQuery(strsql, null);
		if (cursor != null) {
			ArrayList<ALARMDATA> alarmdatas = new ArrayList<ALARMDATA>();
			// Columns are read by position, so indexes 0 to 15 must stay in the same order as the
			// SELECT list above.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				int type = cursor.getInt(1);
				int hour = cursor.getInt(2);
				int min = cursor.getInt(3);
				int dayofweek = cursor.getInt(4);
				int dayofmonth = cursor.getInt(5);
				int alarmtime = cursor.getInt(6);
				// Only a stored 1 counts as true; a stored 0 or 2 both become false.
				boolean enabled = (cursor.getInt(7) == 1);
				boolean vibrate = (cursor.getInt(8) == 1);
				String message = cursor.getString(9);
				String alert = cursor.getString(10);
				int unlooktype = cursor.getInt(11);
				int interval = cursor.getInt(12);
				int news = cursor.getInt(13);
				int radio = cursor.getInt(14);
				int other = cursor.getInt(15);
				alarmdatas.add(new ALARMDATA(id, type, hour, min, dayofweek,
						dayofmonth, alarmtime, enabled, vibrate, message,
						alert, unlooktype, interval, news, radio, other));

			}
			cursor.close();
			database.close();
			// Sizing the target array exactly lets toArray fill it and return it directly.
			ALARMDATA[] datas = new ALARMDATA[alarmdatas.size()];
			return alarmdatas.toArray(datas);
		}
		return null;
	}
}
