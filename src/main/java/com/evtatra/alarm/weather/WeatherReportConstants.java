package com.evtatra.alarm.weather;

/**
 * Settings of the weather services and the current weather shared with the scene.
 */
public class WeatherReportConstants {
	/** Reverse-geocoding service (location "lat,lng" to address), a setting. */
	public static String url = "http://localhost:8080/geocoder";
	/**
	 * Output format asked of the geocoding service. These are plain statics, so a change applies
	 * to every later request.
	 */
	public static String output = "json";
	/** Access key of the geocoding service, a setting. */
	public static String ak = "";
	/** Base of the city-code weather pages that the weather report screen reads, a setting. */
	public static String weatherUrl = "http://localhost:8080/data/";

	/** The current weather, filled by SpiderWeatherUtils.setWeatherBean. */
	public static WeatherBean weatherBean = new WeatherBean();
}
