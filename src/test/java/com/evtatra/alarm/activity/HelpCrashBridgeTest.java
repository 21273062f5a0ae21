/*
 * Covers the help screen, the crash report screen and several small static bridge calls on
 * AndroidInterface. Setup mounts external storage, starts alarmclock and drains every intent it
 * queued. This way getNextStartedActivity in a test sees only the intents that test's own calls
 * start. The crash test runs a local JDK HttpServer and points UploadFile.uploadUrl at it to
 * capture the uploaded log body.
 */
package com.evtatra.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.crash.CrashHandler;
import com.evtatra.alarm.crash.UploadFile;
import com.evtatra.alarm.model.AlarmConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpCrashBridgeTest {

	Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupActivity(alarmclock.class);
		// The loop body is empty. Each call removes one queued intent until none remain.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void helpOpensFromTheSceneShowsTheVersionAndClosesOnAFling() {
		AndroidInterface.onAlarmHelpShow();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), shown.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shown).setup().get();
		assertEquals("V1.0", ((TextView) help.findViewById(R.id.app_version)).getText().toString());

		ScrollView scroll = (ScrollView) help.findViewById(R.id.helpAlarmScroll);
		// A drag from x=400 to x=50 at a constant y=300, spread over 40 ms, is the horizontal
		// fling that must finish the help activity.
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
		assertTrue(help.isFinishing());
	}

	@Test
	public void crashReportUploadsTheLogAndForgetClearsTheState() throws Exception {
		// The queue has capacity 1. The handler records one body, and add would throw if a second
		// request filled it.
		final BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
		// Port 0 lets the system choose a free port, which is read back below to build the upload
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					InputStream in = ex.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// Copies the request body byte by byte until end of stream.
					for (int b; (b = in.read()) != -1;) body.write(b);
					received.add(body.toString("UTF-8"));
					// A length of -1 sends the 200 response with no body.
					ex.sendResponseHeaders(200, -1);
					ex.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		UploadFile.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
		try {
			// readAllOf returns the text with each newline replaced by <br/>. The server receives
			// the raw text, and poll waits up to 10 seconds for the server thread to record it.
			String shown = CrashHandler.readAllOf(new ByteArrayInputStream("E/AndroidRuntime: boom\nat a.b\n".getBytes("UTF-8")));
			assertEquals("E/AndroidRuntime: boom<br/>at a.b<br/>", shown);
			assertEquals("E/AndroidRuntime: boom\nat a.b\n", received.poll(10, TimeUnit.SECONDS));
		} finally {
			// Stopping inside finally releases the port even when an assertion above fails.
			server.stop(0);
		}

		// Seeds a saved scene so the forget checkbox has state to clear.
		app.getSharedPreferences("state", 0).edit().putString("scene", "x").commit();
		AndroidInterface.onNativeCrashed();
		CrashHandler crash = Robolectric.buildActivity(CrashHandler.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((CheckBox) crash.findViewById(R.id.forget)).setChecked(true);
		crash.findViewById(R.id.close).performClick();
		assertTrue(crash.isFinishing());
		assertFalse(app.getSharedPreferences("state", 0).contains("scene"));

		// This second report screen is started with no intent. It finishes only after its report
		// work completes, so the loop polls up to 250 times 20 ms, about 5 seconds, draining the
		// main looper on each pass.
		CrashHandler report = Robolectric.setupActivity(CrashHandler.class);
		report.findViewById(R.id.report).performClick();
		for (int i = 0; i < 250 && !report.isFinishing(); i++) {
			Thread.sleep(20);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		assertTrue(report.isFinishing());
	}

	@Test
	public void openUrlOpensTheConfiguredAddressOnly() {
		// With no DuDuUrl in the MobclickAgent config file, nothing is opened.
		AndroidInterface.openURL();
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences(MobclickAgent.CONFIG_FILE, Context.MODE_PRIVATE).edit()
				.putString("DuDuUrl", "http://localhost/dudu").commit();
		AndroidInterface.openURL();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/dudu", opened.getDataString());
	}

	@Test
	public void smallBridgeCallsAnswerFromTheirSources() {
		// With the constant at 0 and no stored DelayTime, the call returns 5. Once "share" holds
		// DelayTime=7, it returns 7. The static constant is set back to 5 afterwards because it is
		// shared across tests.
		AlarmConstants.ALARM_CLOCK_DELAY_TIME = 0;
		assertEquals(5, AndroidInterface.getDelayTime());
		AlarmConstants.ALARM_CLOCK_DELAY_TIME = 0;
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putInt("DelayTime", 7).commit();
		assertEquals(7, AndroidInterface.getDelayTime());
		AlarmConstants.ALARM_CLOCK_DELAY_TIME = 5;

		// The expected string joins the ring file name with the external storage directory in
		// NAME:…PATH:… form.
		assertEquals("NAME:自带铃声.mp3PATH:" + Environment.getExternalStorageDirectory() + "/自带铃声.mp3",
				AndroidInterface.setDefaultRing());
		assertEquals(app.getFilesDir().getAbsolutePath(), AndroidInterface.getCocos2dxWritablePath());
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceID reads the id from TelephonyManager, which is set here through its shadow.
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", AndroidInterface.getDeviceID());
	}
}
