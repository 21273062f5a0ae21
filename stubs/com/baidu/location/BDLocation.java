// Stand-in for the Baidu location SDK's fix: the values a GPS or network fix carries.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String time;

	public BDLocation(int locType, double latitude, double longitude, String addrStr, String time) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Fixed 0 here, like speed and satellite count; Baidu's SDK reports the fix's values.
	 */
	public float getRadius() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
