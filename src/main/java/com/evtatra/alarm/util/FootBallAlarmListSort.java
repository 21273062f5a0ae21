/*
 * Orders alarm records for display and sorts integer arrays in place. The static comparator ranks
 * alarms by the other field ascending, then by type descending, then by a day offset and a minute
 * offset whose signs change the order, and finally by daysOfWeek when both offsets match.
 * bubbleSort does not use the comparator and keeps no state.
 */
package com.evtatra.alarm.util;

import com.evtatra.alarm.model.AlarmInfo;

import java.util.Comparator;

/**
 * 足球闹钟集合时间排序
 * 
 */
public class FootBallAlarmListSort {

	/**
	 * Sorts ascending in place; an empty array passes through untouched, and a null element fails
	 * when it is unboxed for the comparison.
	 */
	public static void bubbleSort(Integer[] data) {
		for (int i = 0; i < data.length; i++) {
			// After pass i the i largest values sit at the end, so each inner pass stops one slot
			// earlier; for {3,1,2} the first pass swaps twice and yields {1,2,3}.
			for (int j = 0; j < data.length - 1 - i; j++) {
				if (data[j] > data[j + 1]) { 
					int temp = data[j];
					data[j] = data[j + 1];
					data[j + 1] = temp;
				}
			}
		}
	}

	// 比较器：依次按 other、type、天数偏移、分钟偏移、daysOfWeek 排序
	public static Comparator<AlarmInfo> comparator = new Comparator<AlarmInfo>() {

		// Only when other and type match do alarmtime (the day offset) and minutes decide, through
		// separate branches for same-sign nonzero days, opposite-sign days, and days where at
		// least one is zero.
		public int compare(AlarmInfo alarm1, AlarmInfo alarm2) {

			int intDayArg1 = alarm1.getAlarmtime();
			int intDayArg2 = alarm2.getAlarmtime();
			int intMinArg1 = alarm1.getMinutes();
			int intMinArg2 = alarm2.getMinutes();

			// Smaller other values sort first, ahead of every later key.
			if (alarm1.getOther() != alarm2.getOther()) {
				return Integer.valueOf(alarm1.getOther()).compareTo(
						Integer.valueOf(alarm2.getOther()));
			} else if(alarm1.getType() != alarm2.getType()){
				// 类型按降序
				return Integer.valueOf(alarm2.getType()).compareTo(Integer.valueOf(alarm1.getType()));
			}else if ((intDayArg1 > 0 && intDayArg2 > 0)
					|| (intDayArg1 < 0 && intDayArg2 < 0)) {
				// Both days share a nonzero sign here, so the smaller offset sorts first, e.g. 2
				// before 5 and -5 before -2.
				if (intDayArg1 != intDayArg2) {
					return Integer.valueOf(intDayArg1).compareTo(
							Integer.valueOf(intDayArg2));
				} else {
					if ((intMinArg1 > 0 && intMinArg2 > 0)
							|| (intMinArg1 < 0 && intMinArg2 < 0)) {
						if (intMinArg1 != intMinArg2) {
							return Integer.valueOf(intMinArg1).compareTo(
									Integer.valueOf(intMinArg2));
						} else {
							// 什么都一样 根据 daysOfWeek 排序
							return Integer.valueOf(alarm1.getDaysOfWeek())
									.compareTo(
											Integer.valueOf(alarm2
													.getDaysOfWeek()));
						}
					} else {
						// 异号要负号
						if ((intMinArg1 <= 0 && intMinArg2 > 0)
								|| (intMinArg1 > 0 && intMinArg2 <= 0)) {
							// Opposite signs are reversed, so a positive minute value sorts before
							// a zero or negative one, e.g. 5 before -5 and 0.
							return Integer.valueOf(intMinArg2).compareTo(
									Integer.valueOf(intMinArg1));
						}
						// Reached only with both minutes at or below zero and at least one of them
						// zero, so ascending order puts a negative minute before zero, e.g. -3
						// before 0.
						if (intMinArg1 != intMinArg2) {
							return Integer.valueOf(intMinArg1).compareTo(
									Integer.valueOf(intMinArg2));
						} else {
							// 什么都一样 根据 daysOfWeek 排序
							return Integer.valueOf(alarm1.getDaysOfWeek())
									.compareTo(
											Integer.valueOf(alarm2
													.getDaysOfWeek()));
						}
					}
				}
			} else {
				// A positive day offset sorts before a negative one, e.g. 3 before -3.
				if ((intDayArg1 > 0 && intDayArg2 < 0)
						|| (intDayArg1 < 0 && intDayArg2 > 0)) {
					// 异号要负号
					return Integer.valueOf(intDayArg2).compareTo(
							Integer.valueOf(intDayArg1));
				} else {
					// 至少一个天数偏移为0
					if (intDayArg1 != intDayArg2) {
						// These eight cases place a zero-day alarm against a nonzero one: with
						// positive minutes it sorts before any nonzero day, with zero or negative
						// minutes after it. For day 0 with minutes 10 against day 2, the fifth
						// case compares 0 with 2 and puts the zero-day alarm first; with minutes
						// -10, the first case compares 2 with 0 and puts it last.
						if (intDayArg1 == 0 && intMinArg1 <= 0
								&& intDayArg2 > 0) {
							return Integer.valueOf(intDayArg2).compareTo(
									Integer.valueOf(intDayArg1));
						} else if (intDayArg1 == 0 && intMinArg1 <= 0
								&& intDayArg2 < 0) {
							return Integer.valueOf(intDayArg1).compareTo(
									Integer.valueOf(intDayArg2));
						} else if (intDayArg2 == 0 && intMinArg2 <= 0
								&& intDayArg1 > 0) {
							return Integer.valueOf(intDayArg2).compareTo(
									Integer.valueOf(intDayArg1));
						} else if (intDayArg2 == 0 && intMinArg2 <= 0
								&& intDayArg1 < 0) {
							return Integer.valueOf(intDayArg1).compareTo(
									Integer.valueOf(intDayArg2));
						} else if (intDayArg1 == 0 && intMinArg1 > 0
								&& intDayArg2 > 0) {
							return Integer.valueOf(intDayArg1).compareTo(
									Integer.valueOf(intDayArg2));
						} else if (intDayArg1 == 0 && intMinArg1 > 0
								&& intDayArg2 < 0) {
							return Integer.valueOf(intDayArg2).compareTo(
									Integer.valueOf(intDayArg1));
						} else if (intDayArg2 == 0 && intMinArg2 > 0
								&& intDayArg1 > 0) {
							return Integer.valueOf(intDayArg1).compareTo(
									Integer.valueOf(intDayArg2));
						} else {
							return Integer.valueOf(intDayArg2).compareTo(
									Integer.valueOf(intDayArg1));
						}
					} else {

						// Both days are zero here, since equal nonzero days were handled earlier;
						// minutes sharing a nonzero sign sort ascending.
						if ((intMinArg1 > 0 && intMinArg2 > 0)
								|| (intMinArg1 < 0 && intMinArg2 < 0)) {
							if (intMinArg1 != intMinArg2) {
								return Integer.valueOf(intMinArg1).compareTo(
										Integer.valueOf(intMinArg2));
							} else {
								// 什么都一样 根据 daysOfWeek 排序
								return Integer.valueOf(alarm1.getDaysOfWeek())
										.compareTo(
												Integer.valueOf(alarm2
														.getDaysOfWeek()));
							}
						} else {
							// 异号要负号
							// A positive minute sorts before a zero or negative one, as 0-day
							// alarms with positive minutes sort before all others above.
							if ((intMinArg1 <= 0 && intMinArg2 > 0)
									|| (intMinArg1 > 0 && intMinArg2 <= 0)) {
								return Integer.valueOf(intMinArg2).compareTo(
										Integer.valueOf(intMinArg1));
							}
							// A zero minute left here meets a negative one and sorts before it.
							if (intMinArg1 == 0 && intMinArg2 > 0) {
								return Integer.valueOf(intMinArg1).compareTo(
										Integer.valueOf(intMinArg2));
							} else if (intMinArg1 == 0 && intMinArg2 < 0) {
								return Integer.valueOf(intMinArg2).compareTo(
										Integer.valueOf(intMinArg1));
							} else if (intMinArg2 == 0 && intMinArg1 > 0) {
								return Integer.valueOf(intMinArg1).compareTo(
										Integer.valueOf(intMinArg2));
							} else if (intMinArg2 == 0 && intMinArg1 < 0) {
								return Integer.valueOf(intMinArg2).compareTo(
										Integer.valueOf(intMinArg1));
							}else{
								// 什么都一样 根据 daysOfWeek 排序
								return Integer.valueOf(alarm1.getDaysOfWeek())
										.compareTo(
												Integer.valueOf(alarm2
														.getDaysOfWeek()));
							}
						}

					}
				}
			}

		}
	};
}
