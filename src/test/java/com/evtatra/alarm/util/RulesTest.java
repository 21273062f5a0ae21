/*
 * Tests the date and time rules: the football alarm ordering, the next ring time of weekday-repeat
 * alarms with and without statutory holidays, and the parsing of time and ring strings. Expected
 * times are built with midnight() and bit(), the same local calendar and weekday mask the code
 * uses. HolidayUtil keeps holiday data in static fields, so these are cleared after each test so
 * the next one reads fresh preferences.
 */
package com.evtatra.alarm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Local midnight that many days from today; 0 gives today at 00:00:00.000, which has already
	 * passed.
	 */
	static Calendar midnight(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, daysFromToday);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Bit 0 Monday ... bit 6 Sunday. */
	static int bit(Calendar day) {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (d + 5) % 7 maps Monday (2) to 0,
		// Saturday (7) to 5 and Sunday (1) to 6. So Saturday is 32, Sunday is 64, and any value
		// below 32 is a weekday.
		return 1 << ((day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
	}

	@After
	public void forgetHolidays() throws Exception {
		for (String name : new String[] { "holidayList", "workDayList" }) {
			Field f = HolidayUtil.class.getDeclaredField(name);
			f.setAccessible(true);
			// Nulling the static lists makes HolidayUtil load them again on next use, instead of
			// keeping dates written by an earlier test.
			f.set(null, null);
		}
	}

	/** Day offsets and minutes whose orders used to go round in a circle. */
	@Test
	public void footballOrderHasNoCycle() {
		// Each group holds three alarms as pairs of day offset and minutes.
		int[][][] groups = { { { 1, -5 }, { 1, 0 }, { 1, 5 } }, { { 0, 0 }, { 0, 5 }, { 3, 0 } } };
		for (int[][] group : groups) {
			AlarmInfo[] alarms = new AlarmInfo[3];
			for (int i = 0; i < 3; i++) {
				alarms[i] = new AlarmInfo();
				alarms[i].setAlarmtime(group[i][0]);
				alarms[i].setMinutes(group[i][1]);
			}
			for (AlarmInfo a : alarms) for (AlarmInfo b : alarms) for (AlarmInfo c : alarms) {
				// Checks transitivity over all 27 ordered triples: whenever a < b and b < c, a < c
				// must also hold.
				if (FootBallAlarmListSort.comparator.compare(a, b) < 0 && FootBallAlarmListSort.comparator.compare(b, c) < 0) {
					assertTrue(FootBallAlarmListSort.comparator.compare(a, c) < 0);
				}
			}
		}
	}

	@Test
	public void repeatRingsOnTheNextDayOfTheMask() {
		Calendar inTwoDays = midnight(2);
		// With ring time 00:00 and only the day two days ahead in the mask, the next ring is that
		// day's midnight.
		assertEquals(inTwoDays.getTime(), SetRepeatAlarm.calculateAlarm(0, 0, bit(inTwoDays), 0).getTime());
	}

	@Test
	public void repeatWhoseTimeHasPassedTodayWrapsToNextWeek() {
		// Today's midnight is already past, so a mask holding only today moves on to the same
		// weekday a week later.
		assertEquals(midnight(7).getTime(), SetRepeatAlarm.calculateAlarm(0, 0, bit(midnight(0)), 0).getTime());
	}

	@Test
	public void statutoryWorkdaySkipsHolidaysAndRingsOnAMakeUpWeekendDay() {
		Calendar weekend = midnight(1);
		while (bit(weekend) < 32) weekend.add(Calendar.DAY_OF_YEAR, 1);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		AppContext.getInstance().getSharedPreferences(MobclickAgent.CONFIG_FILE, Context.MODE_PRIVATE).edit()
				.putString("guoqingjie", f.format(midnight(1).getTime()) + ",10")
				.putString("workDay_1", f.format(weekend.getTime())).commit();

		// Mask 31 is Monday to Friday. With the statutory flag set, the ring is expected on the
		// make-up weekend day.
		assertEquals(weekend.getTime(), SetRepeatAlarm.calculateAlarm(0, 0, 31, 1).getTime());
		Calendar firstWeekday = midnight(1);
		while (bit(firstWeekday) >= 32) firstWeekday.add(Calendar.DAY_OF_YEAR, 1);
		// With the flag clear, the same mask gives the first weekday from tomorrow on, and the
		// holiday entry is ignored.
		assertEquals(firstWeekday.getTime(), SetRepeatAlarm.calculateAlarm(0, 0, 31, 0).getTime());
	}

	@Test
	public void timePartsAndRingOfAStoredAlarm() {
		assertEquals(7, TimeUtils.getHour("07:05"));
		assertEquals(5, TimeUtils.getMinute("07:05"));

		AlarmInfo info = new AlarmInfo(new ALARMDATA(1, 1, 7, 5, 0, 0, 0, true, false, "", "NAME:铃声.mp3PATH:/sdcard/铃声.mp3",
				0, 300, 0, 0, 0));
		// The hour and minute given to the stored alarm come back zero-padded, and the ring string
		// is split at its NAME: and PATH: markers.
		assertEquals("07:05", info.getTime());
		assertEquals("铃声.mp3", info.getRingName());
		assertEquals("/sdcard/铃声.mp3", info.getRingPath());
	}
}
