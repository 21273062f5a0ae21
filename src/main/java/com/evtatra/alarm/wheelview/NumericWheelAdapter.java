package com.evtatra.alarm.wheelview;

/**
 * The numbers min..max for a WheelView, each written with the given format (e.g. "%02d").
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		// Inclusive range: 0..59 gives 60 items, and max below min gives zero or less.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// WheelView skips a null item, which is how the ends of a non-cyclic wheel show one
			// neighbour.
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
