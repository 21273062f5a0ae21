// Stand-in for the native libraries libcocos2dcpp/libvinit behind CocosInterface's native methods,
// as a Robolectric shadow (registered in robolectric.properties). The alarm store is real: table
// "alarms" in alarms.db under AndroidInterface.getCocos2dxWritablePath(), with the 16 columns that
// ALARMDATA.getAllData() reads. Like the native store, AddAlarm and UpdateAlarm schedule an enabled
// alarm whose next ring is ahead through AndroidInterface.setalarmtime (seconds worked out as
// SetAlarmTimeHandler.init does) and cancel a disabled or past one through
// AndroidInterface.cancelAlarmTime; DeleteAlarm cancels. The scene calls only record what the scene
// was told.
package org.cocos2dx.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.util.SetRepeatAlarm;
import com.evtatra.alarm.weather.WeatherBean;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CocosInterface.class)
public class ShadowCocosInterface {
	static final String COLUMNS = "id, type, hour, minutes, daysofweek, daysofmonth, alarmtime, enabled, vibrate,"
			+ " message, alert, unlooktype, interval, news, radio, other";

	/** The last scene call and its argument, as the scene would have received them. */
	public static String lastCall;
	public static int alarmTimeUpId;
	public static String weatherAddress;
	public static WeatherBean weather;
	public static String playUrl;
	public static String loadedMusic;
	public static String speechStr;

	static SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				AndroidInterface.getCocos2dxWritablePath() + "/alarms.db", null);
		db.execSQL("CREATE TABLE IF NOT EXISTS alarms (id INTEGER PRIMARY KEY, type INTEGER, hour INTEGER,"
				+ " minutes INTEGER, daysofweek INTEGER, daysofmonth INTEGER, alarmtime INTEGER, enabled INTEGER,"
				+ " vibrate INTEGER, message TEXT, alert TEXT, unlooktype INTEGER, interval INTEGER, news INTEGER,"
				+ " radio INTEGER, other INTEGER)");
		return db;
	}

	static ContentValues values(ALARMDATA d) {
		ContentValues v = new ContentValues();
		v.put("id", d.id);
		v.put("type", d.type);
		v.put("hour", d.hour);
		v.put("minutes", d.minutes);
		v.put("daysofweek", d.daysofweek);
		v.put("daysofmonth", d.daysofmonth);
		v.put("alarmtime", d.alarmtime);
		v.put("enabled", d.enabled ? 1 : 0);
		v.put("vibrate", d.vibrate ? 1 : 0);
		v.put("message", d.message);
		v.put("alert", d.alert);
		v.put("unlooktype", d.unlooktype);
		v.put("interval", d.interval);
		v.put("news", d.news);
		v.put("radio", d.radio);
		v.put("other", d.other);
		return v;
	}

	static List<ALARMDATA> select(String where, String[] args) {
		SQLiteDatabase db = open();
		List<ALARMDATA> list = new ArrayList<ALARMDATA>();
		Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM alarms" + where + " ORDER BY id DESC", args);
		while (c.moveToNext()) {
			list.add(new ALARMDATA(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5),
					c.getInt(6), c.getInt(7) == 1, c.getInt(8) == 1, c.getString(9), c.getString(10), c.getInt(11),
					c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(15)));
		}
		c.close();
		db.close();
		return list;
	}

	/** Hands a stored alarm to the alarm service: its next ring if it is enabled and ahead, else a cancel. */
	static void schedule(ALARMDATA d) {
		long millis = d.daysofweek != 0
				? SetRepeatAlarm.calculateAlarm(d.hour, d.minutes, d.daysofweek, d.news).getTimeInMillis()
				: d.alarmtime * 1000L;
		int seconds = (int) ((millis - System.currentTimeMillis()) / 1000);
		if (d.daysofweek == 0 && (d.type == AlarmConstants.ALARM_TYPE_FOOTBALL || d.type == AlarmConstants.ALARM_TYPE_WORLDCUP)) {
			seconds -= 10 * 60;
		}
		if (d.enabled && seconds >= 0) {
			AndroidInterface.setalarmtime(d.id, seconds + 1);
		} else {
			AndroidInterface.cancelAlarmTime(d.id);
		}
	}

	@Implementation
	protected static int AddAlarm(ALARMDATA alarmdata) {
		SQLiteDatabase db = open();
		long row = db.insert("alarms", null, values(alarmdata));
		db.close();
		if (row == -1) {
			return -1;
		}
		schedule(alarmdata);
		return alarmdata.id;
	}

	@Implementation
	protected static int UpdateAlarm(ALARMDATA alarmdata) {
		SQLiteDatabase db = open();
		int n = db.update("alarms", values(alarmdata), "id = ?", new String[] { String.valueOf(alarmdata.id) });
		db.close();
		if (n > 0) {
			schedule(alarmdata);
		}
		return n;
	}

	@Implementation
	protected static ALARMDATA[] GetAllAlarmData() {
		List<ALARMDATA> list = select("", null);
		return list.toArray(new ALARMDATA[list.size()]);
	}

	@Implementation
	protected static int DeleteAlarm(int id) {
		SQLiteDatabase db = open();
		int n = db.delete("alarms", "id = ?", new String[] { String.valueOf(id) });
		db.close();
		AndroidInterface.cancelAlarmTime(id);
		return n;
	}

	@Implementation
	protected static ALARMDATA GetAlarmDataByID(int id) {
		List<ALARMDATA> list = select(" WHERE id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	@Implementation
	protected static void reViewGuide() {
		lastCall = "reViewGuide";
	}

	@Implementation
	protected static void getWeatherInfo(String address) {
		lastCall = "getWeatherInfo";
		weatherAddress = address;
	}

	@Implementation
	protected static void refreshWeather() {
		lastCall = "refreshWeather";
	}

	@Implementation
	protected static void getWeatherInfoByMi(WeatherBean bean) {
		lastCall = "getWeatherInfoByMi";
		weather = bean;
	}

	@Implementation
	protected static void AlarmTimeUp(int id) {
		lastCall = "AlarmTimeUp";
		alarmTimeUpId = id;
	}

	@Implementation
	protected static void dismissAlert() {
		lastCall = "dismissAlert";
	}

	@Implementation
	protected static void startPlay(String url) {
		lastCall = "startPlay";
		playUrl = url;
	}

	@Implementation
	protected static void stopPlay() {
		lastCall = "stopPlay";
	}

	@Implementation
	protected static void loadMusic(String url) {
		lastCall = "loadMusic";
		loadedMusic = url;
	}

	@Implementation
	protected static void SetSpeechStr(String str) {
		lastCall = "SetSpeechStr";
		speechStr = str;
	}
}
