/*
 * Exercises the FM radio screen under Robolectric. Each test sets an active network type, opens
 * FMActivity either directly or from the intent a bridge call starts, and clicks rows of the
 * station list. It then checks FMPlayer, the static FMActivity.currentPos and the posted
 * notification. Setup registers media info for four local station URLs and starts alarmclock.
 * Teardown stops FMPlayer, because playback state lives in static members that every test shares.
 * The last test parses station text directly through LoadFM.
 */
package com.evtatra.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.util.FMPlayer;
import com.evtatra.alarm.weather.LoadFM;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FMTest {

	Context app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 4; i++) {
			// ShadowMediaPlayer must have info registered for a data source before that source can
			// be set. Each station URL here is given a length of 3600000 ms, which is one hour,
			// with no prepare delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8000/fm/" + i + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
		Robolectric.setupActivity(alarmclock.class);
	}

	@After
	public void stop() {
		FMPlayer.stopPlay();
	}

	/**
	 * Installs a connected active network of the given ConnectivityManager type. The tests pass
	 * wifi or mobile to steer the screen down its playing path or its blocked path.
	 */
	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs the activity through its full setup lifecycle with the given intent and returns the
	 * instance.
	 */
	FMActivity open(Intent intent) {
		return Robolectric.buildActivity(FMActivity.class, intent).setup().get();
	}

	/**
	 * Asks the static adapter for a fresh row view rather than reading a laid-out child, so the
	 * background reflects the adapter's state at the moment of the call. The list is passed only
	 * as the parent.
	 */
	View row(FMActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.fm_list);
		return FMActivity.adapter.getView(position, null, list);
	}

	@Test
	public void tappedStationPlaysOnWifiAndIsHighlighted() {
		network(ConnectivityManager.TYPE_WIFI);
		// This bridge call starts FMActivity. Its queued intent is pulled from the shadow
		// application and used to build the screen.
		AndroidInterface.onSpeckRss();
		FMActivity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ListView list = (ListView) screen.findViewById(R.id.fm_list);
		list.performItemClick(row(screen, 0), 0, 0);
		// Runs pending main-looper work so that any posted playback or view updates happen before
		// the asserts.
		ShadowLooper.idleMainLooper();

		assertTrue(FMPlayer.isPlaying());
		assertEquals(0, FMActivity.currentPos);
		// The playing row is drawn with title_bg and the other rows with set_alarm_bg.
		assertEquals(R.drawable.title_bg, shadowOf(row(screen, 0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.set_alarm_bg, shadowOf(row(screen, 1).getBackground()).getCreatedFromResId());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(8888));

		// Clicking the playing row again stops playback, and a third click starts it again, so one
		// row toggles.
		list.performItemClick(row(screen, 0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertFalse(FMPlayer.isPlaying());
		list.performItemClick(row(screen, 0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(FMPlayer.isPlaying());
	}

	@Test
	public void unreachableStationIsNotShownAsPlaying() {
		network(ConnectivityManager.TYPE_WIFI);
		// Registering an IOException for station 2's URL makes the shadow player fail on that
		// source. List position 1 maps to that URL.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:8000/fm/2.mp3"), new IOException("unreachable"));
		FMActivity screen = open(new Intent(app, FMActivity.class));
		((ListView) screen.findViewById(R.id.fm_list)).performItemClick(row(screen, 1), 1, 1);
		ShadowLooper.idleMainLooper();

		assertFalse(FMPlayer.isPlaying());
		// currentPos stays -1 when nothing is playing, and no notification with id 8888 is posted.
		assertEquals(-1, FMActivity.currentPos);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(8888));
	}

	@Test
	public void withoutWifiNothingPlaysAndTheDialogExplains() {
		// A mobile connection counts as not wifi. A click then plays nothing and shows a dialog.
		network(ConnectivityManager.TYPE_MOBILE);
		FMActivity screen = open(new Intent(app, FMActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.fm_list);
		list.performItemClick(row(screen, 1), 1, 1);
		ShadowLooper.idleMainLooper();

		assertFalse(FMPlayer.isPlaying());
		assertEquals("提醒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
	}

	@Test
	public void backgroundStartPlaysTheThirdStation() {
		network(ConnectivityManager.TYPE_WIFI);
		// A background start tags its intent with FM=FMBackground. Opening the screen with that
		// extra plays index 2 without any click.
		AndroidInterface.onSpeckRssBackground();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("FMBackground", intent.getStringExtra("FM"));
		open(intent);
		ShadowLooper.idleMainLooper();

		assertTrue(FMPlayer.isPlaying());
		assertEquals(2, FMActivity.currentPos);
	}

	@Test
	public void stationListKeepsRowsWithAtLeastTwoFields() throws Exception {
		// The input has three lines, holding four fields, one field and two fields. The
		// single-field line is dropped and field order is kept, so index 2 of the first row is its
		// URL.
		List<String[]> rows = LoadFM.getListArrTxt(new ByteArrayInputStream(
				"新闻台,新闻,http://a/1,说明\n坏行\n音乐台,音乐\n".getBytes("UTF-8")));
		assertEquals(2, rows.size());
		assertEquals("http://a/1", rows.get(0)[2]);
		assertEquals("音乐台", rows.get(1)[0]);
	}
}
