package com.evtatra.alarm.util;

import android.content.res.Resources;

public class DisplayUtil {

	/** dp to pixels at the screen's density, rounded. */
	public static int dip2px(float dipValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds: 3 dp at density 1.5 gives 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
