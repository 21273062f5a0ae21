package com.evtatra.alarm.wheelview;

/**
 * Told each time a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Values are item indexes. The call comes after the index is set, and only on a real change.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
