// Stand-in bean of the weather plugin: one city's weather as the stand-in WeatherSpider reads it
// from JSON (real-time values, the forecast by day, air quality, living indexes and warnings).
package com.way.weather.plugin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherInfo {
	private RealTime realTime;
	private Forecast forecast;
	private AQI aqi;
	private Index index;
	private Alerts alerts;

	public static WeatherInfo fromJson(JSONObject json) {
		WeatherInfo info = new WeatherInfo();
		JSONObject rt = json.optJSONObject("realtime");
		if (rt != null) info.realTime = new RealTime(rt.optInt("temp"), rt.optString("wind", null));
		JSONArray days = json.optJSONArray("forecast");
		if (days != null && days.length() > 0) info.forecast = new Forecast(days);
		JSONObject aqi = json.optJSONObject("aqi");
		if (aqi != null) info.aqi = new AQI(aqi.optInt("pm25"), aqi.optString("aqi_desc", null));
		JSONArray index = json.optJSONArray("index");
		if (index != null) {
			info.index = new Index();
			for (int i = 0; i < index.length(); i++) {
				JSONObject o = index.optJSONObject(i);
				info.index.index.add(new IndexDetail(o.optString("name"), o.optString("detail", null)));
			}
		}
		JSONArray alerts = json.optJSONArray("alerts");
		if (alerts != null) {
			info.alerts = new Alerts();
			for (int i = 0; i < alerts.length(); i++) {
				info.alerts.getArryAlert().add(new Alerts.Alert(alerts.optJSONObject(i).optString("detail", null)));
			}
		}
		return info;
	}

	public RealTime getRealTime() {
		return realTime;
	}

	public Forecast getForecast() {
		return forecast;
	}

	public AQI getAqi() {
		return aqi;
	}

	public Index getIndex() {
		return index;
	}

	public Alerts getAlerts() {
		return alerts;
	}

	@Override
	public String toString() {
		return "WeatherInfo [" + forecast.getWeatherNamesTo(0) + ", " + realTime.getTemp() + "℃, " + realTime.getWind() + "]";
	}

	public static class RealTime {
		private final int temp;
		private final String wind;

		RealTime(int temp, String wind) {
			this.temp = temp;
			this.wind = wind;
		}

		public int getTemp() {
			return temp;
		}

		public String getWind() {
			return wind;
		}
	}

	public static class Forecast {
		private final JSONArray days;

		Forecast(JSONArray days) {
			this.days = days;
		}

		public String getWeatherNamesTo(int day) {
			return days.optJSONObject(day).optString("name", null);
		}

		public int getType(int day) {
			return days.optJSONObject(day).optInt("type");
		}

		public int getTmpHigh(int day) {
			return days.optJSONObject(day).optInt("high");
		}

		public int getTmpLow(int day) {
			return days.optJSONObject(day).optInt("low");
		}
	}

	public static class AQI {
		private final int pm25;
		private final String desc;

		AQI(int pm25, String desc) {
			this.pm25 = pm25;
			this.desc = desc;
		}

		public int getPm25() {
			return pm25;
		}

		public String getAqi_desc() {
			return desc;
		}
	}

	public static class Index {
		private final List<IndexDetail> index = new ArrayList<IndexDetail>();

		public List<IndexDetail> getIndex() {
			return index;
		}
	}
}
