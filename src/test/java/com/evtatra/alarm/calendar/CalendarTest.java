/*
 * Checks the calendar screen. An alarm added through CocosInterface shows under the day it fires
 * on, and tapping that day lists it in the bottom bar. The add entry's popup then opens SetAlarm
 * with that date filled in. The second test builds CalendarGridViewAdapter directly. It checks
 * that a month grid starts on the Monday on or before the first of the month and that it colours
 * days with alarms. Both tests match days by the yyyy-MM-dd key.
 */
package com.evtatra.alarm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.SetAlarm;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.adapter.CalendarGridViewAdapter;
import com.evtatra.alarm.calendar.CalendarActivity.CalendarAlarmInfo;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmInfo;

import android.content.Intent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * This day-key format also builds the keys of the alarm map given to the adapter.
	 */
	final SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd");

	@Before
	public void start() {
		Robolectric.setupActivity(alarmclock.class);
	}

	/**
	 * Searches the adapter's dates linearly for the cell whose key matches the day. It fails the
	 * test if that day is not in the grid.
	 */
	static int cellOf(CalendarGridViewAdapter adapter, String day, SimpleDateFormat key) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.format((Date) adapter.getItem(i)).equals(day)) return i;
		}
		throw new AssertionError(day);
	}

	/**
	 * Sends a DOWN and then an UP at the cell's centre, 50 ms apart, straight to the activity's
	 * touch handler.
	 */
	static void tap(CalendarActivity screen, View grid, View cell) {
		long t = SystemClock.uptimeMillis();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		screen.onTouch(grid, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.onTouch(grid, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tappedDayShowsItsAlarmAndPlusAddsAnAlarmOnThatDay() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		// Tomorrow at 9 keeps the alarm in the future. Its fire time is passed to ALARMDATA in
		// seconds.
		tomorrow.set(Calendar.HOUR_OF_DAY, 9);
		CocosInterface.AddAlarm(new ALARMDATA(21, 1, 9, 0, 0, 0, (int) (tomorrow.getTimeInMillis() / 1000), true, false,
				"看牙", "NAME:PATH:", 0, 300, 0, 10, 0));

		AndroidInterface.onCalendarShow();
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// visible() attaches the window so views can be measured and tapped.
		CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, shown).setup().visible().get();
		ViewFlipper flipper = (ViewFlipper) ((android.view.ViewGroup) screen.findViewById(R.id.calendar_main)).getChildAt(0);
		GridView grid = (GridView) flipper.getCurrentView();
		CalendarGridViewAdapter adapter = (CalendarGridViewAdapter) grid.getAdapter();
		int cell = cellOf(adapter, key.format(tomorrow.getTime()), key);
		// A forced 700×600 layout gives the cells real bounds. The child index is offset by the
		// first visible position because GridView children cover only the visible cells.
		grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 700, 600);
		tap(screen, grid, grid.getChildAt(cell - grid.getFirstVisiblePosition()));

		LinearLayout bottom = (LinearLayout) screen.findViewById(R.id.calendar_bottom);
		// The bar holds two children: the alarm entry, tagged with its CalendarAlarmInfo, and the
		// add entry that is clicked below.
		assertEquals(2, bottom.getChildCount());
		assertEquals(21, ((CalendarAlarmInfo) bottom.getChildAt(0).getTag()).id);
		assertEquals(10, ((CalendarAlarmInfo) bottom.getChildAt(0).getTag()).type);

		bottom.getChildAt(1).performClick();
		// mPopupWindow is private, so it is reached by reflection to click its clock item.
		Field popup = CalendarActivity.class.getDeclaredField("mPopupWindow");
		popup.setAccessible(true);
		((PopupWindow) popup.get(screen)).getContentView().findViewById(R.id.ll_clock).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(SetAlarm.class.getName(), add.getComponent().getClassName());
		// SetAlarm receives the tapped day in dateString, formatted as yyyy年MM月dd日.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(tomorrow.getTime()), add.getStringExtra("dateString"));
	}

	@Test
	public void monthGridStartsOnTheMondayBeforeTheFirstAndMarksAlarmDays() {
		Calendar march = Calendar.getInstance();
		march.set(2026, Calendar.MARCH, 15);
		Map<String, List<CalendarAlarmInfo>> alarms = new HashMap<String, List<CalendarAlarmInfo>>();
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 10);
		List<CalendarAlarmInfo> list = new ArrayList<CalendarAlarmInfo>();
		list.add(new CalendarAlarmInfo(1, 100, day.getTime(), new AlarmInfo()));
		alarms.put(key.format(day.getTime()), list);

		CalendarActivity activity = Robolectric.setupActivity(CalendarActivity.class);
		CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(activity, march, alarms);

		// 1 March 2026 is a Sunday, so the grid starts six days earlier on Monday 23 February, and
		// the first of the month lands at index 6.
		assertEquals("2026-02-23", key.format((Date) adapter.getItem(0)));
		assertEquals("2026-03-01", key.format((Date) adapter.getItem(6)));
		int marked = activity.getResources().getColor(R.color.event_center);
		GridView parent = new GridView(activity);
		// 10 March has an entry in the map, so its cell gets a ColorDrawable in event_center. 11
		// March has no entry and gets a different colour.
		assertEquals(marked, ((ColorDrawable) adapter.getView(cellOf(adapter, "2026-03-10", key), null, parent).getBackground()).getColor());
		assertTrue(marked != ((ColorDrawable) adapter.getView(cellOf(adapter, "2026-03-11", key), null, parent).getBackground()).getColor());
	}
}
