/*
 * Carries a six-day forecast as numbered weather and temperature pairs, and builds the page URL
 * for a city code under WeatherReportConstants.weatherUrl.
 */
package com.evtatra.alarm.weather;

/**
 * The six-day forecast of a city.
 */
public class ModelWeatherInfo6day implements ModelInterface {
	private String city;
	private String date_y;
	private String weather1;
	private String temp1;
	private String weather2;
	private String temp2;
	private String weather3;
	private String temp3;
	private String weather4;
	private String temp4;
	private String weather5;
	private String temp5;
	private String weather6;
	private String temp6;

	@Override
	public String getWeatherUrl(String code) {
		// A code of 101 gives weatherUrl + "101.html".
		return WeatherReportConstants.weatherUrl + code + ".html";
	}

	@Override
	public String toString() {
		// A field that was never set prints as the word null, so an empty temp3 shows up as "null"
		// in the text.
		return city + " " + date_y + " 起六天: " + weather1 + " " + temp1 + "; " + weather2 + " " + temp2 + "; "
				+ weather3 + " " + temp3 + "; " + weather4 + " " + temp4 + "; " + weather5 + " " + temp5 + "; "
				+ weather6 + " " + temp6;
	}
}
