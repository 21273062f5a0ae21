package com.evtatra.alarm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtatra.alarm.rss.RssConstants;

import java.util.HashMap;
import java.util.Map;

public class NetworkDetector {

	/**
	 * The network state: RssConstants.ISAVAILABLE (Boolean, connected or not) and
	 * RssConstants.NETTYPE (the active network's type name, when there is one).
	 */
	public static Map<String, Object> detect(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// ISAVAILABLE is always present. NETTYPE appears whenever there is an active network, even
		// one not yet connected, so it can be absent.
		map.put(RssConstants.ISAVAILABLE, info != null && info.isConnected());
		if (info != null) {
			map.put(RssConstants.NETTYPE, info.getTypeName());
		}
		return map;
	}
}
