/*
 * Turns a fling into one of four direction codes and passes it to the callback. The longer axis of
 * the drag, measured from the down point to the up point, picks horizontal or vertical, and the
 * sign picks the side. A drag shorter than MIN_DISTANCE pixels on that axis reports nothing, and
 * the fling is returned as unhandled.
 */
package com.evtatra.alarm.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that reports flings by direction: 0 up, 1 down, 2 left, 3 right.
 */
public class BuileGestureExt {

	public static final int GESTURE_UP = 0;
	public static final int GESTURE_DOWN = 1;
	public static final int GESTURE_LEFT = 2;
	public static final int GESTURE_RIGHT = 3;

	private static final int MIN_DISTANCE = 100;

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}

	private final Context context;
	private final OnGestureResult onGestureResult;

	public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Android can pass a null down event, and then there is no start point to measure
				// from.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Ties count as horizontal: dx -150 and dy 150 report GESTURE_LEFT. With dx 40 and
				// dy -90 the drag is vertical, but 90 is under 100, so nothing is reported.
				if (Math.abs(dx) >= Math.abs(dy)) {
					if (Math.abs(dx) < MIN_DISTANCE) {
						return false;
					}
					onGestureResult.onGestureResult(dx < 0 ? GESTURE_LEFT : GESTURE_RIGHT);
				} else {
					if (Math.abs(dy) < MIN_DISTANCE) {
						return false;
					}
					onGestureResult.onGestureResult(dy < 0 ? GESTURE_UP : GESTURE_DOWN);
				}
				return true;
			}
		});
	}
}
