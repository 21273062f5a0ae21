/*
 * Robolectric test of app start-up. Creating the Application must already have queued a service
 * start with Globals.ACTION_START. Launching alarmclock with external storage mounted must then
 * set AndroidInterface.CocosContext to that activity and leave a non-empty ring file in external
 * storage.
 */
package com.evtatra.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.serviceinterface.Globals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheServiceSetsTheBridgeAndCopiesTheRing() {
		// Checked before any activity exists, so the service start has to come from the
		// Application itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Globals.ACTION_START, started.getAction());

		// Storage is marked mounted before setup so that the ring file checked at the end can be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		alarmclock activity = Robolectric.setupActivity(alarmclock.class);

		assertSame(activity, AndroidInterface.CocosContext);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "自带铃声.mp3").length() > 0);
	}
}
