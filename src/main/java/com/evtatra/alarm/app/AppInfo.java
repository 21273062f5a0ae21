/*
 * Holds the three strings as given and builds a Bitmap of the activity's icon on demand through
 * the context's PackageManager.
 */
package com.evtatra.alarm.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity of an installed app: its label, package and activity class.
 */
public class AppInfo {

	private final String label;
	private final String packageName;
	private final String activityName;

	public AppInfo(String label, String packageName, String activityName) {
		this.label = label;
		this.packageName = packageName;
		this.activityName = activityName;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	/**
	 * The activity's icon as a bitmap, or null when the app is gone.
	 */
	public Bitmap getAppIcon(Context context) {
		Drawable d;
		try {
			// The icon is looked up by package and class name, so it reflects the app as installed
			// at call time.
			d = context.getPackageManager().getActivityIcon(new ComponentName(packageName, activityName));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is returned as is, without drawing.
			return ((BitmapDrawable) d).getBitmap();
		}
		// The intrinsic size is -1 for drawables without one; clamping to 1 keeps createBitmap
		// from throwing.
		int w = Math.max(1, d.getIntrinsicWidth());
		int h = Math.max(1, d.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds match the bitmap, so the drawable fills all of it.
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		return bitmap;
	}

	@Override
	public String toString() {
		return "AppInfo [label=" + label + ", packageName=" + packageName + ", activityName=" + activityName + "]";
	}
}
