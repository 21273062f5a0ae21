/*
 * Fetches weather on a background thread, from either a location result string or a chosen
 * district and city, and publishes it to the shared WeatherReportConstants.weatherBean. Each fetch
 * resolves a city code through LoadFile and asks the WeatherSpider singleton for the forecast.
 * setWeatherBean copies the fields, then a message goes out with what 2 on success or 3 when
 * nothing usable came back. The bean is written before the success message is sent, so handlers
 * should read it only after that message.
 */
package com.evtatra.alarm.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.way.weather.plugin.bean.Alerts;
import com.way.weather.plugin.bean.IndexDetail;
import com.way.weather.plugin.bean.WeatherInfo;
import com.way.weather.plugin.spider.WeatherSpider;

public class SpiderWeatherUtils {
	public static void fetchWeatherInfo(final String addrInfo,// 定位
			final Handler mHandler, final Context mContext) {
		// Runs on its own thread because getAddress performs a blocking HTTP request; only the
		// Handler message crosses back.
		Thread t = new Thread() {
			public void run() {
				ModelAddress address = LocateUtil.getAddress(addrInfo);
				String district = address.getDistrict();
				String city = address.getCity();
				WeatherInfo weatherInfo = getWeatherInfo(mContext, getCityCode(
						mContext, district, city));
				// When the spider result counts as empty, weatherBean is left untouched and what 3
				// is sent.
				if (!WeatherSpider.isEmpty(weatherInfo)) {
					System.out.println("定位中获取到的天气：" + weatherInfo.toString());
					setWeatherBean(weatherInfo, district, city);
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		};
		t.start();
	}

	/**
	 * Same flow as the located variant minus the reverse geocoding step; district and city come
	 * straight from the caller.
	 */
	public static void fetchWeatherInfo(final String district, final String city,// 城市
			final Handler mHandler, final Context mContext) {
		Thread t = new Thread() {
			public void run() {
				WeatherInfo weatherInfo = getWeatherInfo(mContext,
						getCityCode(mContext, district, city));
				if (!WeatherSpider.isEmpty(weatherInfo)) {
					System.out.println("选择城市中获取到的天气：" + weatherInfo.toString());
					setWeatherBean(weatherInfo, district, city);
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		};
		t.start();
	}

	public static String getCityCode(Context context, String district,
			String city) {
		LoadFile lf = new LoadFile(context);
		// Any non-empty city yields a non-empty string, the city name itself when the table has no
		// match.
		return lf.findByCity(district, city);
	}

	public static WeatherInfo getWeatherInfo(Context context, String cityCode) {
		// An empty code, which findByCity returns only for a missing city, returns before the
		// spider is touched.
		if (TextUtils.isEmpty(cityCode)) {
			return null;
		}
		WeatherSpider spider = WeatherSpider.getInstance();
		WeatherInfo weatherInfo = spider.getWeatherInfo(context,
				cityCode, true);
		// Turns an empty spider result into null so callers see a single failure value.
		if (WeatherSpider.isEmpty(weatherInfo)) {
			weatherInfo = null;
		}
		return weatherInfo;
	}

	public static void setWeatherBean(WeatherInfo weatherInfo, String district,
			String city) {
		// 地点
		if (district != null) {
			WeatherReportConstants.weatherBean.city = district;
		} else {
			WeatherReportConstants.weatherBean.city = city;
		}

		// 天气名称
		if (weatherInfo.getForecast().getWeatherNamesTo(0) != null) {
			WeatherReportConstants.weatherBean.name = weatherInfo.getForecast()
					.getWeatherNamesTo(0);
		} else {
			WeatherReportConstants.weatherBean.name = "";
		}

		// 风向
		if (weatherInfo.getRealTime().getWind() != null) {
			WeatherReportConstants.weatherBean.wind = weatherInfo.getRealTime()
					.getWind();
		} else {
			WeatherReportConstants.weatherBean.wind = "";
		}

		// 实时温度
		WeatherReportConstants.weatherBean.realTmp = weatherInfo.getRealTime()
				.getTemp();

		// 天气类型
		WeatherReportConstants.weatherBean.type = weatherInfo.getForecast()
				.getType(0);

		// 最高气温
		WeatherReportConstants.weatherBean.highTmp = weatherInfo.getForecast()
				.getTmpHigh(0);

		// 最低气温
		WeatherReportConstants.weatherBean.lowTmp = weatherInfo.getForecast()
				.getTmpLow(0);

		// 空气质量指数
		if (weatherInfo.getAqi() != null) {
			WeatherReportConstants.weatherBean.pm25 = weatherInfo.getAqi()
					.getPm25();
		} else {
			WeatherReportConstants.weatherBean.pm25 = 0;
		}

		// 空气质量指数描述
		if (weatherInfo.getAqi() != null
				&& weatherInfo.getAqi().getAqi_desc() != null) {
			WeatherReportConstants.weatherBean.pmDetail = weatherInfo.getAqi()
					.getAqi_desc();
		} else {
			WeatherReportConstants.weatherBean.pmDetail = "";
		}

		// 防晒详细信息
		if (weatherInfo.getIndex() != null
				&& weatherInfo.getIndex().getIndex() != null
				&& weatherInfo.getIndex().getIndex().size() > 1
				&& ((IndexDetail) weatherInfo.getIndex().getIndex().get(1)).getDetail() != null) {
			WeatherReportConstants.weatherBean.fsDetail = ((IndexDetail) weatherInfo
					.getIndex().getIndex().get(1)).getDetail();
		} else {
			WeatherReportConstants.weatherBean.fsDetail = "";
		}

		// 穿衣详细信息
		if (weatherInfo.getIndex() != null
				&& weatherInfo.getIndex().getIndex() != null
				&& weatherInfo.getIndex().getIndex().size() > 2
				&& ((IndexDetail) weatherInfo.getIndex().getIndex().get(2)).getDetail() != null) {
			WeatherReportConstants.weatherBean.cyDetail = ((IndexDetail) weatherInfo
					.getIndex().getIndex().get(2)).getDetail();
		} else {
			WeatherReportConstants.weatherBean.cyDetail = "";
		}

		// 预警详细信息
		if (weatherInfo.getAlerts() != null
				&& weatherInfo.getAlerts().getArryAlert() != null
				&& !weatherInfo.getAlerts().getArryAlert().isEmpty()) {
			WeatherReportConstants.weatherBean.alertDetail = ((Alerts.Alert) weatherInfo
					.getAlerts().getArryAlert().get(0)).getDetail();
		} else {
			WeatherReportConstants.weatherBean.alertDetail = "";
		}
	}
}
