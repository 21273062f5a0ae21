package com.evtatra.alarm.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/** The app's versionName from its manifest, or "" when it cannot be read. */
	public static String getAndroidVersion(Context context) {
		try {
			// versionName itself can be null when the manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** True when the package is installed. */
	public static boolean isApkAvailable(String packageName, Context context) {
		try {
			// Flags 0 only tests existence. Package visibility rules on newer Android can hide an
			// installed package.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
