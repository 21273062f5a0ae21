package com.evtatra.alarm.util;

import java.util.Calendar;
import java.util.List;

/**
 * Works out when a repeating alarm rings next.
 */
public class SetRepeatAlarm {

	/**
	 * The first time after now at hour:minute on a day of daysOfWeek (bit 0 Monday ... bit 6
	 * Sunday). With isWork 1 the alarm follows the statutory workdays: it does not ring on a
	 * holiday of HolidayUtil.getHolidayList() and does ring on a make-up workday of
	 * HolidayUtil.getWorkDayList().
	 */
	public static Calendar calculateAlarm(int hour, int minute, int daysOfWeek, int isWork) {
		Calendar now = Calendar.getInstance();
		Calendar c = (Calendar) now.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to tomorrow, so the result is strictly in the future.
		if (!c.after(now)) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		List<Calendar> holidays = null;
		List<Calendar> workDays = null;
		// The lists are loaded, and contains() is called, only under isWork 1, since contains
		// would fail on null.
		if (isWork == 1) {
			holidays = HolidayUtil.getHolidayList();
			workDays = HolidayUtil.getWorkDayList();
		}
		// A year and a week covers every weekday mask and any holiday run.
		for (int i = 0; i < 372; i++) {
			// Calendar.MONDAY (2) maps to bit 0 ... Calendar.SUNDAY (1) to bit 6.
			int bit = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			boolean rings = (daysOfWeek & (1 << bit)) != 0;
			if (isWork == 1) {
				// A make-up workday wins over both the weekday mask and a holiday entry for the
				// same date.
				if (contains(workDays, c)) {
					rings = true;
				} else if (contains(holidays, c)) {
					rings = false;
				}
			}
			if (rings) {
				return c;
			}
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// When nothing rings, for example mask 0 and no workdays, the day after the last one
		// checked is returned, not null.
		return c;
	}

	private static boolean contains(List<Calendar> days, Calendar day) {
		for (Calendar d : days) {
			// Compares dates only; the times held in the lists are ignored.
			if (d.get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& d.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}
}
