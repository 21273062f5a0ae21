// Stand-in for the umeng analytics SDK: analytics calls do nothing; online config answers from the
// local SharedPreferences file "umeng_online_config", which stands in for the server (empty by default).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {
	public static final String CONFIG_FILE = "umeng_online_config";
	private static UmengOnlineConfigureListener listener;

	public static void onEvent(Context context, String event) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		// Kept but never called here; no update arrives.
		listener = l;
	}
}
