package com.evtatra.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.calendar.CalendarActivity.CalendarAlarmInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The cells of one month's grid: six weeks starting on the Monday on or before the 1st. Each cell
 * is that day's Date; today, the selected cell, days outside the month and days that hold an
 * alarm (dateMap key "yyyy-MM-dd") are told apart.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	/**
	 * Six full weeks fit any month. For example, a 31-day month whose 1st is a Sunday needs 6 + 31
	 * = 37 cells.
	 */
	private static final int CELLS = 42;

	private final Activity activity;
	private final Calendar month;
	private final Map<String, List<CalendarAlarmInfo>> dateMap;
	private final List<Date> days = new ArrayList<Date>();
	private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int selected = -1;

	public CalendarGridViewAdapter(Activity activity, Calendar month,
			Map<String, List<CalendarAlarmInfo>> dateMap) {
		this.activity = activity;
		// A copy, so later changes to the caller's Calendar cannot move the grid.
		this.month = (Calendar) month.clone();
		this.dateMap = dateMap;
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// Days back to Monday: Monday 0, Tuesday 1 ... Sunday 6.
		int back = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// For example, a 1st on a Wednesday (DAY_OF_WEEK 4) gives (4 + 5) % 7 = 2 days back.
		day.add(Calendar.DAY_OF_MONTH, -back);
		for (int i = 0; i < CELLS; i++) {
			days.add(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * The position is one of the 42 cells, or -1 for no selection.
	 */
	public void setSelectedDate(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** True when the day holds at least one alarm. */
	private boolean hasAlarm(int position) {
		// A null map marks no day with an alarm.
		List<CalendarAlarmInfo> list = dateMap == null ? null : dateMap.get(keyFormat.format(days.get(position)));
		return list != null && !list.isEmpty();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_day, parent, false);
		}
		Calendar day = Calendar.getInstance();
		day.setTime(days.get(position));
		TextView text = (TextView) convertView.findViewById(R.id.tv_day);
		text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		String key = keyFormat.format(days.get(position));
		// Comparing only the month is enough: the leading and trailing days belong to the
		// neighbouring months, which have other month numbers even across a year end (December and
		// January).
		boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		int textColor = R.color.Text;
		// A day outside the month takes the outside colour even when it is today.
		if (!inMonth) {
			textColor = R.color.noMonth;
		} else if (key.equals(keyFormat.format(new Date()))) {
			textColor = R.color.ToDayText;
		}
		text.setTextColor(activity.getResources().getColor(textColor));
		int background = R.color.white;
		// The selection colour wins over the alarm marker.
		if (position == selected) {
			background = R.color.selection;
		} else if (hasAlarm(position)) {
			background = R.color.event_center;
		}
		convertView.setBackgroundResource(background);
		return convertView;
	}
}
