// Stand-in for the mycommons logger: logs through android.util.Log.
package org.liushui.mycommons.android.log;

import android.util.Log;

public class McLog {
	static final String TAG = "McLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
