package com.evtatra.alarm.util;

/**
 * Reads the parts of an "HH:mm" time.
 */
public class TimeUtils {

	public static int getHour(String time) {
		// Without a ':' this throws. Spaces around each part are trimmed.
		return Integer.parseInt(time.substring(0, time.indexOf(':')).trim());
	}

	public static int getMinute(String time) {
		return Integer.parseInt(time.substring(time.indexOf(':') + 1).trim());
	}
}
