package com.evtatra.alarm.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evtatra.alarm.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the launchable activities of the installed apps through the PackageManager.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	public static AppManager getInstance() {
		return instance;
	}

	public List<AppInfo> getAllAppInfo() {
		// Every call asks the PackageManager anew; nothing is cached.
		PackageManager pm = AppContext.getInstance().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			list.add(new AppInfo(String.valueOf(ri.loadLabel(pm)), ri.activityInfo.packageName, ri.activityInfo.name));
		}
		return list;
	}

	/**
	 * The launchable app whose label is name, or null when there is none.
	 */
	public AppInfo findAppInfoByName(String name) {
		// Compares exact labels and returns the first match, so only one of several apps with the
		// same label can be found.
		for (AppInfo ai : getAllAppInfo()) {
			if (ai.getLabel().equals(name)) {
				return ai;
			}
		}
		return null;
	}
}
