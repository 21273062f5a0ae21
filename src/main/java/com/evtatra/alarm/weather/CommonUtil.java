/*
 * Resolves a city code and fetches a weather model of a type the caller chooses, from either a
 * location result string or a district and city pair. It can also dump a string to a file on
 * external storage. Both lookups create the model by reflection and ask it for a URL through
 * ModelInterface. That URL goes to WeatherInfoUtil, while LoadFile supplies the code from its
 * shared city table.
 */
package com.evtatra.alarm.weather;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonUtil<T> {
	/**
	 * The class passed in must implement ModelInterface, or the cast throws into the catch. If no
	 * code comes back, or a later step throws, the bare reflected instance is returned; null comes
	 * back when reflection itself fails.
	 */
	public T getWeatherInfo(Class<T> cls, String addrInfo, Context context) {
		T weatherInfo = null;
		try {
			weatherInfo = cls.newInstance();
			
			ModelAddress address = LocateUtil.getAddress(addrInfo);
			String district = address.getDistrict();
			String city = address.getCity();
			LoadFile lf = new LoadFile(context);
			String cityCode = lf.findByCity(district, city);

			if(!TextUtils.isEmpty(cityCode)) {
				String weatherURL = ((ModelInterface)weatherInfo).getWeatherUrl(cityCode);
				WeatherInfoUtil<T> weatherInfoUtil = new WeatherInfoUtil<T>();
				weatherInfo = weatherInfoUtil.getWeatherInfo(weatherURL, cls);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherInfo;
	}
	
	public static void fetchWeatherInfo(final String addrInfo,
			final Handler mHandler, final Context mContext) {// 定位
	}

	public T getWeatherInfo(Class<T> cls,
			String district, String city, Context context) {
		T weatherInfo = null;
		try {
			weatherInfo = cls.newInstance();

			LoadFile lf = new LoadFile(context);

			String cityCode = lf.findByCity(district, city);
			// findByCity returns an empty string only when the city is null or empty, which is the
			// case this check filters out.
			if (!"".equalsIgnoreCase(cityCode)) {
				String weatherURL = ((ModelInterface)weatherInfo).getWeatherUrl(cityCode);
				WeatherInfoUtil<T> weatherInfoUtil = new WeatherInfoUtil<T>();
				weatherInfo = weatherInfoUtil.getWeatherInfo(weatherURL, cls);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherInfo;
	}
	
	public static void fetchWeatherInfo(final String district, final String city,
			final Handler mHandler, final Context mContext) {// 选择城市
	}
	
	/**
	 * Opens the stream without append mode, so each call replaces the previous content; failures
	 * inside are printed, not thrown.
	 */
	public static void debugLocation(String jsonString) throws IOException {
		StringBuilder sb = new StringBuilder(jsonString);// 构造一个StringBuilder对象
		try {
			// SD卡根目录的location.txt
			String fileName = Environment.getExternalStorageDirectory()
					.getPath() + "/location.txt";
			File fLocation = new File(fileName);
			// 第一次需要创建
			if (!fLocation.exists()) {
				fLocation.createNewFile();
			}
			// new一个文件输出流对象
			FileOutputStream outStream = new FileOutputStream(fLocation);
			// 将StringBuilder转化为String
			outStream.write(sb.toString().getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
