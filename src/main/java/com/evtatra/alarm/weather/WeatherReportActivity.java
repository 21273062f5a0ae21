/*
 * Shows an address and a weather report on screen. onCreate gives mHandler to LocateUtil, and
 * message 1 on that handler writes an address into content. Each of the three update methods reads
 * that address and fetches one weather model through CommonUtil on a new thread. That model is
 * real-time, a second real-time model, or six days. The result's toString is sent as message 2, so
 * the UI thread writes it into weather. An empty address shows a toast asking the user to fetch it
 * again.
 */
package com.evtatra.alarm.weather;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.evtatra.alarm.R;

public class WeatherReportActivity extends Activity {

	private TextView content;
	private TextView weather;

	public LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_report);

		content = (TextView) findViewById(R.id.content);
		weather = (TextView) findViewById(R.id.weather);

		LocateUtil.init(mHandler,this);
	}

	public void offlineLocate(View view){
		LocateUtil.offlineLocate();
	}

	public void updateWeather1(View view) {
		// The cast needs the TextView's text to be a plain String.
		final String addrInfo = (String) content.getText();

		// Comparing with "" only tests for an empty address.
		if (!"".equalsIgnoreCase(addrInfo)) {
			// The fetch runs on its own thread to keep network work off the UI thread.
			new Thread() {
				@Override
				public void run() {

					CommonUtil<ModelWeatherInfoReal> common = new CommonUtil<ModelWeatherInfoReal>();
					ModelWeatherInfoReal bean = common.getWeatherInfo(
							ModelWeatherInfoReal.class, addrInfo, WeatherReportActivity.this);

					Message msg = new Message();
					msg.what = 2;
					// If getWeatherInfo returns null, toString throws on this thread and no
					// message is sent.
					msg.obj = bean.toString();
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Toast.makeText(this, "请重新获取地址信息!", Toast.LENGTH_LONG).show();
		}

	}

	public void updateWeather12(View view) {
		final String addrInfo = (String) content.getText();

		if (!"".equalsIgnoreCase(addrInfo)) {
			new Thread() {
				@Override
				public void run() {

					// Same flow as updateWeather1, fetching the ModelWeatherInfoReal2 model
					// instead.
					CommonUtil<ModelWeatherInfoReal2> common = new CommonUtil<ModelWeatherInfoReal2>();
					ModelWeatherInfoReal2 bean = common.getWeatherInfo(
							ModelWeatherInfoReal2.class, addrInfo, WeatherReportActivity.this);

					Message msg = new Message();
					msg.what = 2;
					msg.obj = bean.toString();
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Toast.makeText(this, "请重新获取地址信息!", Toast.LENGTH_LONG).show();
		}

	}
	
	public void updateWeather6(View view) {
		final String addrInfo = (String) content.getText();

		if (!"".equalsIgnoreCase(addrInfo)) {
			new Thread() {
				@Override
				public void run() {

					// Same flow again, fetching the six-day forecast model.
					CommonUtil<ModelWeatherInfo6day> common = new CommonUtil<ModelWeatherInfo6day>();
					ModelWeatherInfo6day bean = common.getWeatherInfo(
							ModelWeatherInfo6day.class, addrInfo, WeatherReportActivity.this);

					Message msg = new Message();
					msg.what = 2;
					msg.obj = bean.toString();
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Toast.makeText(this, "请重新获取地址信息!", Toast.LENGTH_LONG).show();
		}

	}

	// 消息处理
	private Handler mHandler = new Handler() {
		// The handler is created with the activity on the UI thread, so these setText calls are
		// made there whatever thread sent the message.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 获取位置信息
				String result = (String) msg.obj;
				content.setText(result);
				break;
			case 2:// 天气信息
				String weatherInfo = (String) msg.obj;
				weather.setText(weatherInfo);
				break;
			}
		}
	};

}
