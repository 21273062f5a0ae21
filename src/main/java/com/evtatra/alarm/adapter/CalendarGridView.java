package com.evtatra.alarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;

/**
 * The month grid of the calendar: seven columns, one per weekday, made in code.
 */
public class CalendarGridView extends GridView {

	/**
	 * Seven columns, to match the adapter's Monday-first weeks. The one-pixel spacing lets the
	 * white background show between cells.
	 */
	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(Color.WHITE);
	}
}
