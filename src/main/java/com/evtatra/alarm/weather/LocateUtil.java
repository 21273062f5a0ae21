/*
 * Wraps the Baidu location SDK behind static state and turns a location result string into an
 * address. init must run first: it creates the shared LocationClient, registers a
 * MyLocationListener that posts results to the given Handler, and applies the options. The locate
 * methods then start the client and request a fix, and stopLoc stops it. getAddress parses
 * latitude and longitude from a listener string and queries the reverse geocoding endpoint in
 * WeatherReportConstants over HTTP. It then maps the JSON reply into a ModelAddress.
 */
package com.evtatra.alarm.weather;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;

public class LocateUtil {
	/**
	 * Shared by every static method here and null until init runs.
	 */
	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = null;

	public static void init(Handler mHandler, Context mContext) {
		myListener = new MyLocationListener(mHandler);
		Log.d("LocSDK3", "context:" + mContext);
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		setOptions(mLocationClient);// 设置参数
	}

	public static void onlineLocate() {
		// 开启定位
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Log.d("LocSDK3", "locClient is null or not started");
	}

	/**
	 * 拒绝时使用离线定位
	 */
	public static void offlineLocate() {
		// 开启定位
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestOfflineLocation();
		}
	}

	public static void stopLoc() {
		// 停止定位
		Log.d("LocSDK3", "--------------------mLocationClient=" + mLocationClient);
		mLocationClient.stop();
	}

	public static void setOptions(LocationClient mLocationClient) {// 设置定位m参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setPriority(2);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.disableCache(true);// 禁止启用缓存定位
		option.setTimeOut(5000);// 设置最大等待时间，毫秒单位
		option.setServiceName("com.baidu.location.service_v2.6");// 定位服务的版本
		mLocationClient.setLocOption(option);
	}

	/**
	 * 得到经纬度
	 * @param res  定位结果字符串
	 * @return
	 */
	public static String parseLonlat(String res) {
		StringBuffer result = new StringBuffer("");
		// Expects the listener's "key:value,key:value" format; for "latitude:39.9,lontitude:116.3"
		// the result is "39.9,116.3", latitude first, with keys matched case-insensitively after
		// trimming.
		String[] split = res.split(",");
		for (String s : split) {
			String[] s1 = s.split(":");
			if (s1[0].trim().equalsIgnoreCase("latitude")) {
				result.append(s1[1] + ",");
			} else if (s1[0].trim().equalsIgnoreCase("lontitude")) {
				result.append(s1[1]);
			}
		}
		return result.toString();
	}

	/**
	 * 根据经纬度获取地理位置
	 * @param addrJson  定位结果字符串
	 * @return
	 */
	public static ModelAddress getAddress(String addrJson) {
		String url = WeatherReportConstants.url;
		String lonlatrresult = parseLonlat(addrJson);
		String result;
		// Starts as an empty ModelAddress so callers get a non-null object with unset fields when
		// the request or parsing fails.
		ModelAddress address = new ModelAddress();
		try {
			result = HttpUtil.getResStringFromWebGet(url, "utf8",
					getParaHm(lonlatrresult));
			address = getModelAddress(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
	}
	
	/**
	 * 组装参数
	 * @param latlng
	 * @return
	 */
	private static HashMap<String, String> getParaHm(String latlng) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("pois", String.valueOf(0));
		hm.put("output", WeatherReportConstants.output);
		hm.put("ak", WeatherReportConstants.ak);
		hm.put("location", latlng);
		return hm;
	}

	/**
	 * json格式转成模型
	 * @param json
	 * @return
	 */
	private static ModelAddress getModelAddress(String json) {
		ModelAddress address = new ModelAddress();
		if (json == null || "".equalsIgnoreCase(json)) {
			return address;
		}
		HashMap<String, Object> jsonHm = (HashMap<String, Object>) new JsonTools().toMap(json);
		// Only status 0 fills the address. The reply must carry status as an integer and
		// result.addressComponent as a map of strings. Otherwise a cast throws out to getAddress,
		// which then returns its empty address.
		int status = (Integer) jsonHm.get("status");
		if (status == 0) {
			HashMap<String, String> hm = (HashMap<String, String>) ((HashMap<String, Object>) jsonHm
					.get("result")).get("addressComponent");
			address.setCity(hm.get("city"));
			address.setDistrict(hm.get("district"));
			address.setProvince(hm.get("province"));
			address.setStreet(hm.get("street"));
			address.setStreet_number(hm.get("street_number"));
		}
		return address;
	}
}
