/*
 * Tests the voice and phone features reached through AndroidInterface. These are recognised speech
 * passed to the scene, synthesis settings, calling and texting contacts, launching apps by label,
 * and the contact and engineer screens. Contacts come from AddressBook, a content provider
 * registered under ContactsContract.AUTHORITY that serves fixed rows. Setup clears
 * ContactManager's static instance by reflection, then starts alarmclock and drains the intents it
 * queued. Screens that fill their lists on another thread are polled through loaded().
 */
package com.evtatra.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.contact.ContactManager;
import com.evtatra.alarm.speech.SpeechSynthesisConstants;
import com.evtatra.alarm.speech.SpeechToos;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUnderstander;

import java.lang.reflect.Field;

import org.cocos2dx.lib.ShadowCocosInterface;
import com.evtatra.alarm.ReadOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoicePhoneAppsTest {

	/** The phone's address book: 张三 with two numbers, 王五 with none listed. */
	public static class AddressBook extends ReadOnlyProvider {
		/**
		 * Each row holds seven values that MatrixCursor maps onto the caller's projection by
		 * position, so a caller must request exactly seven columns. Two rows share a name and
		 * their fifth and seventh values, making one contact with two numbers. The screen lists
		 * two contacts from these three rows.
		 */
		static final Object[][] ROWS = { { 1, "张三", "13800000001", "zhangsan", 11, 0, "k1" },
				{ 3, "李雷", "13900000003", "zhangsan", 12, 0, "k2" }, { 2, "张三", "13800000002", "zhangsan", 11, 0, "k1" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				// With no selection args every row is returned. Otherwise only rows whose name
				// equals the first arg are returned, so an unknown name yields an empty cursor.
				// The selection text and sort order are ignored.
				if (args == null || row[1].equals(args[0])) c.addRow(row);
			}
			return c;
		}

	}

	Application app;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field instance = ContactManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the cached static instance so the next ContactManager use starts fresh against
		// the provider registered below.
		instance.set(null, null);
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Robolectric.setupActivity(alarmclock.class);
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** Runs the main looper until the list's loader thread has filled it. */
	static ListView loaded(ListView list) throws InterruptedException {
		// Gives the loader at most 250 times 20 ms, about 5 seconds. It returns the list even if
		// it is still empty, which leaves the failure to the caller's assertions.
		for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return list;
	}

	@Test
	public void heardSentenceReachesTheSceneAndSilenceIsReported() {
		// Every media source reports a 500 ms length. Each created player's shadow is collected so
		// the cue sounds can be counted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		java.util.List<ShadowMediaPlayer> cues = new java.util.ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> cues.add(shadow));
		// The understander reports this sentence. After 200 ms of looper time the sentence should
		// reach the scene, and recording should have stopped.
		SpeechUnderstander.heard = "明天早上七点叫我";
		AndroidInterface.getspeechstr();
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("明天早上七点叫我", ShadowCocosInterface.speechStr);
		assertTrue(!SpeechToos.isRecording);

		// A null result reaches the scene as text that ends in 走神了.
		SpeechUnderstander.heard = null;
		AndroidInterface.getspeechstr();
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(ShadowCocosInterface.speechStr.endsWith("走神了"));
		// One more second of looper time lets both 500 ms cues finish. Exactly two players were
		// created, and each reached END, meaning it was released.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(2, cues.size());
		for (ShadowMediaPlayer cue : cues) assertEquals(ShadowMediaPlayer.State.END, cue.getState());
	}

	@Test
	public void speechIsSynthesizedWithTheChosenVoiceAndSpeed() {
		DemoActivity demo = Robolectric.setupActivity(DemoActivity.class);
		// Picks the xiaoyu voice and a speed of 50 on the demo screen. The speed label updates at
		// once.
		demo.findViewById(R.id.xiaoyu).performClick();
		((android.widget.SeekBar) demo.findViewById(R.id.seek_bar)).setProgress(50);
		assertEquals("语速选择：50", ((TextView) demo.findViewById(R.id.speed)).getText().toString());

		// With SpeakChoice set to 1, the text goes to the synthesizer with the voice and speed
		// chosen on the demo screen.
		SpeechToos.SpeakChoice = 1;
		SpeechToos.setspeechstr("早上好");
		assertEquals("早上好", SpeechSynthesizer.lastText);
		assertEquals("xiaoyu", SpeechSynthesizer.params.get("voice_name"));
		assertEquals("50", SpeechSynthesizer.params.get("speed"));
		// Puts the static role and speed back to vinn and 80 so later tests do not inherit the
		// demo choices.
		SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "vinn";
		SpeechSynthesisConstants.KEY_TTS_SPEED = 80;
	}

	@Test
	public void callsAndTextsAContactsFirstNumberOrANumber() {
		// The name matches two provider rows, and the call uses the first number, 13800000001.
		assertTrue(AndroidInterface.onCall("张三"));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// A number is texted directly, with the message placed in the sms_body extra.
		assertTrue(AndroidInterface.onSend("13912345678", "我晚点到"));
		Intent text = shadowOf(app).getNextStartedActivity();
		assertEquals("smsto:13912345678", text.getDataString());
		assertEquals("我晚点到", text.getStringExtra("sms_body"));

		// An unknown name returns false, shows a toast naming it and opens the dialer instead of
		// calling.
		assertEquals(false, AndroidInterface.onCall("李四"));
		ShadowLooper.idleMainLooper();
		assertEquals("联系人李四不在通讯录中", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void launchableAppIsOpenedByItsLabelAndAMissingOneIsSpoken() throws Exception {
		// A ResolveInfo registered for MAIN with the LAUNCHER category is what the launcher lookup
		// finds. Its label is matched against the spoken name.
		ResolveInfo calc = new ResolveInfo();
		calc.nonLocalizedLabel = "计算器";
		calc.activityInfo = new ActivityInfo();
		calc.activityInfo.packageName = "com.example.calc";
		calc.activityInfo.name = "com.example.calc.Main";
		calc.activityInfo.applicationInfo = new ApplicationInfo();
		calc.activityInfo.applicationInfo.packageName = "com.example.calc";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), calc);

		assertTrue(AndroidInterface.onLauncherApp("计算器"));
		assertEquals("com.example.calc.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		AppActivity apps = Robolectric.setupActivity(AppActivity.class);
		ListView list = loaded((ListView) apps.findViewById(R.id.listView1));
		// The app screen lists each label followed by "[".
		assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("计算器["));

		// A label with no match returns false and is spoken back through the synthesizer.
		assertEquals(false, AndroidInterface.onLauncherApp("相机"));
		assertEquals("找不到相机", SpeechSynthesizer.lastText);
	}

	@Test
	public void contactScreenListsContactsAndCallsThem() throws Exception {
		ContactActivity contacts = Robolectric.setupActivity(ContactActivity.class);
		ListView list = loaded((ListView) contacts.findViewById(R.id.listView1));
		// Three provider rows become two entries. The shared-name rows are merged into the entry
		// at position 0, which lists both numbers, and its call button dials the first.
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三\n[13800000001, 13800000002]", ((TextView) row.findViewById(R.id.text)).getText().toString());
		row.findViewById(R.id.call).performClick();
		assertEquals("tel:13800000001", shadowOf(contacts).getNextStartedActivity().getDataString());

		EngineerActivity engineer = Robolectric.setupActivity(EngineerActivity.class);
		// Pressing send on the engineer screen speaks 找不到1微信 and starts no activity.
		engineer.findViewById(R.id.send).performClick();
		assertEquals("找不到1微信", SpeechSynthesizer.lastText);
		assertNull(shadowOf(engineer).getNextStartedActivity());
	}
}
