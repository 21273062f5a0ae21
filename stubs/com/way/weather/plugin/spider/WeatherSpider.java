// Stand-in for the weather plugin's server client: fetches a city code's weather as JSON from
// baseUrl + cityCode (baseUrl is a setting; runs point it at a local server) and fills WeatherInfo.
package com.way.weather.plugin.spider;

import android.content.Context;

import com.way.weather.plugin.bean.WeatherInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WeatherSpider {
	public static String baseUrl = "http://localhost:8080/weather/";
	private static final WeatherSpider instance = new WeatherSpider();

	public static WeatherSpider getInstance() {
		return instance;
	}

	public static boolean isEmpty(WeatherInfo info) {
		return info == null || info.getForecast() == null || info.getRealTime() == null;
	}

	public WeatherInfo getWeatherInfo(Context context, String cityCode, boolean useCache) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + cityCode).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != 200) return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			return WeatherInfo.fromJson(new JSONObject(out.toString("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}
}
