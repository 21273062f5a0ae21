package com.evtatra.alarm;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtatra.alarm.activity.alarmclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not part of the test run: the README's start command. Starts the app as a phone does (the
 * Application from the manifest, then the launcher) and prints its first screen's view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() {
		// Set before start-up, which copies a ring file to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs create, start and resume, as a launch does.
		Activity activity = Robolectric.setupActivity(alarmclock.class);
		System.out.println("== " + activity.getClass().getName() + " ==");
		// Starts at the content view, so only the app's layout is printed, without the window
		// decor.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Subclasses such as Button and EditText also print their text.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
