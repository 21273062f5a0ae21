/*
 * Lets a weather model build its request URL from a city code.
 */
package com.evtatra.alarm.weather;

public interface ModelInterface {
	public String getWeatherUrl(String code);
}
