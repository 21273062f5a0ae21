package com.evtatra.alarm.weather;

/**
 * Today's weather of a city: its kind and the temperature range.
 */
public class ModelWeatherInfoReal2 implements ModelInterface {
	/**
	 * Field names are the JSON keys WeatherInfoUtil reads.
	 */
	private String city;
	private String weather;
	private String temp1;
	private String temp2;
	private String ptime;

	@Override
	public String getWeatherUrl(String code) {
		return WeatherReportConstants.weatherUrl + "cityinfo/" + code + ".html";
	}

	@Override
	public String toString() {
		// temp2 is printed before temp1.
		return city + " 今天 " + weather + " " + temp2 + "~" + temp1 + " (" + ptime + ")";
	}
}
