// Stand-in for the Baidu location client (the GPS/network fix). A run sets the static "fix";
// requestLocation and requestOfflineLocation deliver it to the registered listener while started.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static BDLocation fix;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started || fix == null) return 1;
		// Delivers at once on the caller's thread, not later.
		for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
		return 0;
	}

	public int requestOfflineLocation() {
		return requestLocation();
	}
}
