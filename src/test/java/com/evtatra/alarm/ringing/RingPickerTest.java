/*
 * Drives the ring picker end to end under Robolectric, with a fake media provider standing in for
 * the device library. The first test opens the alarm editor, starts the picker from it, previews a
 * song through MusicService, and follows the picker's result back into the saved alarm. The second
 * test records, stops and deletes a voice recording. The third test checks which entries the
 * adapters keep and how their names are trimmed. MediaLibrary's static cursor list is shared
 * across tests, so the test that counts cursors clears it first.
 */
package com.evtatra.alarm.ringing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AlarmEditorsTest;
import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.SetAlarm;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.recorder.AmrRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.evtatra.alarm.ReadOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingPickerTest {

	/** The device's media library: two songs on external storage, nothing internal. */
	public static class MediaLibrary extends ReadOnlyProvider {
		/**
		 * Every cursor the provider returns is kept here, so a test can check afterwards how many
		 * were opened and that each one was closed.
		 */
		static final List<Cursor> handedOut = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes whatever projection the caller asks for, and addRow fails unless
			// each row has exactly that many values. The seven values below must therefore match
			// the length of the app's projection.
			MatrixCursor c = new MatrixCursor(projection);
			handedOut.add(c);
			// Only URIs containing "external" get the two songs, so internal-storage queries
			// return an empty cursor.
			if (uri.toString().contains("external")) {
				c.addRow(new Object[] { "一首名字特别特别特别长的歌曲真的很长.mp3", "专辑", "歌手", 200000, 1000, 1, "/sdcard/Music/long.mp3" });
				c.addRow(new Object[] { "note.wav", "专辑", "歌手", 2000, 100, 2, "/sdcard/Music/note.wav" });
			}
			return c;
		}

	}

	@Before
	public void start() {
		// Storage is reported as mounted before the main activity starts, so code that checks
		// external storage treats it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaLibrary.class, "media");
		Robolectric.setupActivity(alarmclock.class);
	}

	/**
	 * Reduces adapter entries to their display names, so a whole list can be compared as a single
	 * string.
	 */
	static List<String> names(List<MusicInfo> list) {
		List<String> names = new ArrayList<String>();
		for (MusicInfo m : list) names.add(m.getMusicName());
		return names;
	}

	@Test
	public void chosenRingIsPreviewedReturnedAndSavedInTheAlarm() throws Exception {
		SetAlarm editor = AlarmEditorsTest.open(SetAlarm.class, 100, AlarmEditorsTest.day(1));
		editor.findViewById(R.id.alertLayout).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		MusicPlay picker = Robolectric.buildActivity(MusicPlay.class, pick).setup().get();

		ListView list = (ListView) picker.findViewById(R.id.musiclistView);
		// Position 1 is the long mp3, because the adapter's position 0 holds a fixed entry (see
		// the list expected in the third test).
		View row = MusicPlay.mAdapter.getView(1, null, list);
		list.performItemClick(row, 1, 1);
		// The click can start several services, so entries without a "control" extra are skipped
		// until the preview request turns up.
		Intent preview = shadowOf(picker).getNextStartedService();
		while (preview.getStringExtra("control") == null) preview = shadowOf(picker).getNextStartedService();
		assertEquals("musiclistClick", preview.getStringExtra("control"));
		MusicService service = Robolectric.setupService(MusicService.class);
		// No media info is registered for the path yet, so the shadow player cannot load the file
		// and the test expects no player to be left.
		service.onStart(preview, 1);
		assertNull(MusicService.mplayer);
		// Registers a 200000 ms clip with no preparation delay for the song's path, so the second
		// onStart can load it and start playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/long.mp3"), new ShadowMediaPlayer.MediaInfo(200000, 0));
		service.onStart(preview, 1);
		assertTrue(MusicService.mplayer.isPlaying());

		row.findViewById(R.id.setRing).performClick();
		picker.findViewById(R.id.ring_back).performClick();
		// The editor only acts on result code 20, and receiveResult hands that code and the
		// picker's intent back to it by hand.
		assertEquals(20, shadowOf(picker).getResultCode());
		shadowOf(editor).receiveResult(pick, 20, shadowOf(picker).getResultIntent());
		editor.findViewById(R.id.alarm_save).performClick();

		// The saved alert joins the trimmed name and the full path as "NAME:<name>PATH:<path>".
		// The name keeps its first 15 characters and loses the rest and the extension.
		assertEquals("NAME:一首名字特别特别特别长的歌曲真PATH:/sdcard/Music/long.mp3", CocosInterface.GetAllAlarmData()[0].alert);
	}

	@Test
	public void stoppedRecordingIsListedAndDeleteRemovesIt() throws Exception {
		MusicPlay picker = Robolectric.setupActivity(MusicPlay.class);
		// Cleared so that the later assertion reads the timestamp set by this recording.
		AmrRecorder.dateTime = null;
		picker.findViewById(R.id.recordButton).performClick();
		java.lang.reflect.Field recorder = MusicPlay.class.getDeclaredField("recorderInstance");
		recorder.setAccessible(true);
		// The recorder starts on another thread. This polls its private field through reflection
		// for up to 250 × 20 ms = 5 s, then waits a further 200 ms before the second click stops
		// it.
		for (int i = 0; i < 250 && !((AmrRecorder) recorder.get(picker)).isRecording(); i++) Thread.sleep(20);
		Thread.sleep(200);
		picker.findViewById(R.id.recordButton).performClick();
		// Runs the main-thread work that the stop posts; the record list is only filled once that
		// work has run.
		ShadowLooper.idleMainLooper();

		assertEquals(1, MusicPlay.rAdapter.recordList.size());
		MusicInfo record = MusicPlay.rAdapter.recordList.get(0);
		assertEquals(AmrRecorder.dateTime, record.getMusicName());
		File file = new File(record.getMusicPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "myassisant/" + AmrRecorder.dateTime + ".amr"), file);

		// The recorder never writes a real file under Robolectric, so one is created here. That
		// lets the delete be checked on disk.
		file.getParentFile().mkdirs();
		file.createNewFile();
		ListView list = (ListView) picker.findViewById(R.id.recordlistView);
		View row = MusicPlay.rAdapter.getView(0, null, list);
		list.performItemClick(row, 0, 0);
		row.findViewById(R.id.deleteRecord).performClick();
		// Confirms the deletion in the dialog; the file and the list entry must both be gone
		// afterwards.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

		assertFalse(file.exists());
		assertEquals(0, MusicPlay.rAdapter.recordList.size());
	}

	@Test
	public void listsKeepOnlyMp3SongsAndAmrRecordingsWithNamesTrimmed() {
		MediaLibrary.handedOut.clear();
		MusicAdapter songs = new MusicAdapter(RuntimeEnvironment.getApplication());
		// The expected list starts and ends with fixed entries. note.wav is left out because it is
		// not an mp3, and the long title is cut to 15 characters without its extension.
		assertEquals("[无铃声, 一首名字特别特别特别长的歌曲真, 自带铃声.mp3]", names(songs.musicList).toString());
		new RingAdapter(RuntimeEnvironment.getApplication());
		// The two adapters are expected to open three cursors between them, and to close every
		// one.
		assertEquals(3, MediaLibrary.handedOut.size());
		for (Cursor c : MediaLibrary.handedOut) assertTrue(c.isClosed());

		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Registers the real record provider, so the inserts and the delete below go through its
		// own SQL.
		Robolectric.setupContentProvider(RecordProvider.class, MyRecord.AUTHORITY);
		for (String name : new String[] { "早安.amr", "备忘.txt" }) {
			ContentValues v = new ContentValues();
			v.put(MyRecord.Record.MUSICNAME, name);
			v.put(MyRecord.Record.MUSICPATH, "/sdcard/myassisant/" + name);
			v.put(MyRecord.Record.MUSICTIME, 3000);
			cr.insert(MyRecord.Record.CONTENT_URI, v);
		}
		RecordAdapter records = new RecordAdapter(RuntimeEnvironment.getApplication());
		// Only the .amr entry is kept, and its extension is stripped; the .txt entry stays in the
		// table but is not listed.
		assertEquals("[早安]", names(records.recordList).toString());
		assertTrue(records.cur.isClosed());

		// The delete removes exactly the .amr row, which leaves the .txt row as the one remaining
		// record.
		assertEquals(1, cr.delete(MyRecord.Record.CONTENT_URI, MyRecord.Record.MUSICNAME + "='早安.amr'", null));
		Cursor left = cr.query(MyRecord.Record.CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
		left.close();
	}
}
