package com.evtatra.alarm.weather;

import android.content.Context;

import com.evtatra.alarm.activity.AndroidInterface;

/**
 * The scene's weather by GPS.
 */
public class WeatherInterface {

	/**
	 * Starts a location-based refresh (the fix goes through WeatherHandler to the scene) and returns
	 * the weather known now, "" before the first one.
	 */
	public static String getTodayWeatherByGPS() {
		Context context = AndroidInterface.CocosContext;
		// Each call starts a new locate with a new handler. The result arrives later, so the text
		// returned comes from an earlier fetch.
		LocateUtil.init(new WeatherHandler(context), context);
		LocateUtil.onlineLocate();
		WeatherBean bean = WeatherReportConstants.weatherBean;
		// A null city means no weather has been stored yet.
		if (bean.city == null) {
			return "";
		}
		return bean.city + " " + bean.name + " " + bean.realTmp + "℃ " + bean.lowTmp + "~" + bean.highTmp + "℃";
	}
}
