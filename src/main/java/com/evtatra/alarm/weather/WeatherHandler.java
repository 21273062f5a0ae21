package com.evtatra.alarm.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtatra.alarm.activity.CocosInterface;

/**
 * Carries the weather work back to the UI thread: 1 a location fix (MyLocationListener's text) to
 * fetch the weather of, 2 the weather is in WeatherReportConstants.weatherBean and goes to the
 * scene, 3 the weather could not be had.
 */
public class WeatherHandler extends Handler {

	private final Context context;

	public WeatherHandler(Context context) {
		// Bound to the main looper so messages sent from location or network threads run on the UI
		// thread, where Toast and the scene call belong.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Location stops at the first fix, so one fix starts one fetch.
			LocateUtil.stopLoc();
			// obj must be a String or this cast throws.
			SpiderWeatherUtils.fetchWeatherInfo((String) msg.obj, this, context);
			break;
		case 2:
			CocosInterface.getWeatherInfoByMi(WeatherReportConstants.weatherBean);
			break;
		case 3:
			Toast.makeText(context, "获取天气失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
