package com.evtatra.alarm.weather;

/**
 * The real-time weather of a city: temperature, wind and humidity.
 */
public class ModelWeatherInfoReal implements ModelInterface {
	/**
	 * Field names, WD, WS and SD included, are the JSON keys read by WeatherInfoUtil.
	 */
	private String city;
	private String temp;
	private String WD;
	private String WS;
	private String SD;
	private String time;

	@Override
	public String getWeatherUrl(String code) {
		return WeatherReportConstants.weatherUrl + "sk/" + code + ".html";
	}

	@Override
	public String toString() {
		return city + " 实时 " + temp + "℃ " + WD + WS + " 湿度" + SD + " (" + time + ")";
	}
}
