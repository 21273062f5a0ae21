package com.evtatra.alarm.util;

public class NumberHelper {

	/** Two digits with a leading zero, e.g. 3 gives "03". */
	public static String LeftPad_Tow_Zero(int number) {
		// Only pads to two digits: 123 stays "123".
		return String.format("%02d", number);
	}
}
