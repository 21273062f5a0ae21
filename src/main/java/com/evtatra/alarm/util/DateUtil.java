package com.evtatra.alarm.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/** date moved by days (negative: back). */
	public static Date getDateAdd(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Rolls over years: 31 December plus 1 gives 1 January.
		c.add(Calendar.DAY_OF_YEAR, days);
		return c.getTime();
	}

	public static String getFormateDate(Date date, String pattern) {
		// A new formatter per call, in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Days in the year: 366 in a leap year, else 365. */
	public static int GetAllDays(int year) {
		return new GregorianCalendar().isLeapYear(year) ? 366 : 365;
	}
}
