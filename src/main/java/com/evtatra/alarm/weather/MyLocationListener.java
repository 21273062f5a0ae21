/*
 * Receives Baidu location fixes and forwards each one as a Handler message. The fix becomes
 * comma-joined "key:value" pairs, sent as obj with what 1 and the location type in arg1.
 */
package com.evtatra.alarm.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {
	private Handler mHandler;

	public MyLocationListener(Handler pHandler) {
		mHandler = pHandler;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// A null fix sends nothing, so the handler only hears about real results.
		if (location == null)
			return;
		StringBuffer sb = new StringBuffer(256);
		sb.append("time:");
		sb.append(location.getTime() + ",");

		sb.append("error code:");
		sb.append(location.getLocType() + ",");  // 61: GPS定位, 161: 网络定位
		
		sb.append("latitude:");
		sb.append(location.getLatitude() + ",");

		sb.append("lontitude:");
		sb.append(location.getLongitude() + ",");

		sb.append("radius:");
		sb.append(location.getRadius() + ",");

		// Speed and satellite count are added only for GPS fixes and the address only for network
		// fixes; any other type ends after radius.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("speed:");
			sb.append(location.getSpeed() + ",");
			sb.append("satellite:");
			sb.append(location.getSatelliteNumber() + ",");

		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("addr:");
			sb.append(location.getAddrStr());
		}
		Message msg = new Message();
		String res = sb.toString();
		// Strips the trailing comma that every branch except the network one leaves, so
		// "...radius:30.0," becomes "...radius:30.0".
		boolean flag = sb.substring(sb.length()-1, sb.length()).toString().equalsIgnoreCase(",");
		if(flag){
			 res = sb.deleteCharAt(sb.length() - 1).toString();
		}
		msg.obj = res;
		msg.arg1 = location.getLocType();
		msg.what = 1;
		Log.i("MyLocationListener", res);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onReceivePoi(BDLocation poi) {
	}
}
