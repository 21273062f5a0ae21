/*
 * Starts and stops device vibration, keeping the Vibrator in a static field so that endVibrator
 * can cancel whatever either start method began.
 */
package com.evtatra.alarm.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class AlarmAlertVibrator {
	public static Vibrator mVibrator;
	//开启震动
	public static void startVibrator(Activity activity, long milliseconds) {
		mVibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(milliseconds);
	}
	//开启震动
	public static void startVibrator(Activity activity) {

		// With repeat index 0 the pattern loops: 500 ms off, then 500 ms on, again and again until
		// endVibrator cancels it.
		long[] sVibratePattern = new long[] { 500, 500 };
		mVibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(sVibratePattern, 0);
	}
	//关闭震动
	public static void endVibrator() {
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
	}
}
