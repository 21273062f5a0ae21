/*
 * Sorts calendar alarm entries by their dateLong value in ascending order, so the earliest comes
 * first and equal values compare as 0.
 */
package com.evtatra.alarm.util;

import com.evtatra.alarm.calendar.CalendarActivity.CalendarAlarmInfo;

import java.util.Comparator;

/**
 * 日历排序
 *
 */
public class CalendarListSort {

	public static Comparator<CalendarAlarmInfo> comparator = new Comparator<CalendarAlarmInfo>() {
		@Override
		public int compare(CalendarAlarmInfo canlendar1,
				CalendarAlarmInfo canlendar2) {
			return Long.valueOf(canlendar1.dateLong).compareTo(
					canlendar2.dateLong);
		}
	};
}
