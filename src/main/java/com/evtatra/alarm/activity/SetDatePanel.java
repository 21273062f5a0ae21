/*
 * Shows year, month and day wheels seeded from the incoming date, and writes the picked date back
 * as the activity result. The year wheel spans this year and the next ten. The day wheel is
 * rebuilt from the selected year and month whenever either one changes. Both buttons leave through
 * close(), so the exit animation is the same either way.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evtatra.alarm.R;
import com.evtatra.alarm.wheelview.NumericWheelAdapter;
import com.evtatra.alarm.wheelview.OnWheelChangedListener;
import com.evtatra.alarm.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks the date of a one-shot alarm for the repeat screen: starts from extra "dateString"
 * ("yyyy年MM月dd日", or today without it) and answers the chosen date in the same form and key with
 * result code 0. Cancel answers no date.
 */
public class SetDatePanel extends Activity {

	/**
	 * Years after the current one on the year wheel, so the wheel holds YEARS + 1 entries: this
	 * year plus ten more, eleven in all.
	 */
	private static final int YEARS = 10;

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Year shown at item 0 of the year wheel; a wheel index plus firstYear gives the calendar
	 * year.
	 */
	private int firstYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_date_panel);
		// The resource must hold a plain integer, or parseInt throws and the screen fails to open.
		int textSize = Integer.parseInt(getResources().getString(R.string.timepicker_text_size));

		Calendar date = Calendar.getInstance();
		firstYear = date.get(Calendar.YEAR);
		String dateString = getIntent().getStringExtra("dateString");
		if (dateString != null) {
			try {
				date.setTime(format.parse(dateString));
			} catch (ParseException e) {
				// keeps today
			}
		}

		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(firstYear, firstYear + YEARS, "%d"));
		yearWheel.setLabel(" 年");
		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setCyclic(true);
		monthWheel.setLabel(" 月");
		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setCyclic(true);
		dayWheel.setLabel(" 日");
		yearWheel.TEXT_SIZE = textSize;
		monthWheel.TEXT_SIZE = textSize;
		dayWheel.TEXT_SIZE = textSize;

		// A date in an earlier year clamps to item 0, the current year.
		yearWheel.setCurrentItem(Math.max(0, date.get(Calendar.YEAR) - firstYear));
		// Wheel items 0..11 match Calendar.MONTH, which counts from 0, while the adapter shows
		// 01..12.
		monthWheel.setCurrentItem(date.get(Calendar.MONTH));
		// Must run before the day is chosen so the day wheel already has the month's length; for
		// February 29 in a leap year it gets 29 entries and the day goes to item 28.
		updateDays();
		dayWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);

		OnWheelChangedListener monthLength = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// The year matters as well as the month, because February's length changes in leap years.
		yearWheel.addChangingListener(monthLength);
		monthWheel.addChangingListener(monthLength);

		((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar chosen = Calendar.getInstance();
				// The day item plus one gives the day of month; the other fields keep the current
				// time of day, which the date format drops.
				chosen.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
						dayWheel.getCurrentItem() + 1);
				Intent data = new Intent();
				data.putExtra("dateString", format.format(chosen.getTime()));
				// 0 is also the value of RESULT_CANCELED, which cancel yields, so the caller tells
				// the two apart by whether data carries dateString.
				setResult(0, data);
				close();
			}
		});
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/** The day wheel holds as many days as the chosen month has. */
	private void updateDays() {
		Calendar month = Calendar.getInstance();
		// The day is set to 1 so that a current day such as 31 does not roll a short month into
		// the next one before getActualMaximum reads it.
		month.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		dayWheel.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	private void close() {
		finish();
		// Called right after finish so the slide pair replaces the default exit transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
