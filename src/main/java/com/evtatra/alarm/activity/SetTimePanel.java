/*
 * Shows an hour wheel (00..23) and a minute wheel (00..59), both cyclic. It seeds them from
 * whichever known key the caller's extras hold and returns the picked time with the result code
 * tied to that key. Wheel indices equal the hour and the minute because both adapters start at 0.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evtatra.alarm.R;
import com.evtatra.alarm.util.TimeUtils;
import com.evtatra.alarm.wheelview.NumericWheelAdapter;
import com.evtatra.alarm.wheelview.WheelView;

/**
 * Picks one "HH:mm" time for the birthday editor (extra BirthdayTime, answered with result 60) or
 * one of the medicine editor's four slots (FirstTime..FourthTime, results 1..4); the time goes back
 * in extra "time". Cancel answers nothing.
 */
public class SetTimePanel extends Activity {

	/**
	 * KEYS and RESULTS are parallel arrays: the key at index i answers with the code at index i,
	 * so both must keep the same length and order.
	 */
	static final String[] KEYS = { "BirthdayTime", "FirstTime", "SecondTime", "ThirdTime", "FourthTime" };
	static final int[] RESULTS = { 60, 1, 2, 3, 4 };

	private WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Stays 60 when no known key is present, the same code the birthday key gives.
	 */
	private int resultCode = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_time_panel);
		int textSize = Integer.parseInt(getResources().getString(R.string.timepicker_text_size));
		hourWheel = (WheelView) findViewById(R.id.set_time_hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setCyclic(true);
		hourWheel.setLabel(" 时");
		hourWheel.TEXT_SIZE = textSize;
		minuteWheel = (WheelView) findViewById(R.id.set_time_mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel(" 分");
		minuteWheel.TEXT_SIZE = textSize;

		Bundle extras = getIntent().getExtras();
		// Every key is checked, so when the extras hold several, the last one in KEYS decides the
		// code and the wheels; for example, FirstTime with ThirdTime gives result 3.
		for (int i = 0; extras != null && i < KEYS.length; i++) {
			if (extras.containsKey(KEYS[i])) {
				resultCode = RESULTS[i];
				String time = extras.getString(KEYS[i]);
				// A missing or colon-less value still sets the result code but leaves the wheels
				// where they start.
				if (time != null && time.contains(":")) {
					hourWheel.setCurrentItem(TimeUtils.getHour(time));
					minuteWheel.setCurrentItem(TimeUtils.getMinute(time));
				}
			}
		}

		((Button) findViewById(R.id.set_time_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// For example, items 7 and 5 give "07:05".
				data.putExtra("time", String.format("%02d:%02d", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem()));
				setResult(resultCode, data);
				close();
			}
		});
		((Button) findViewById(R.id.set_time_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * finish comes first, then the slide pair, so the pair applies to this exit.
	 */
	private void close() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
