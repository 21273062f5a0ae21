/*
 * Robolectric tests that drive the alarm editors (one-shot, repeat, birthday, medicine, settings)
 * through their views, then check what CocosInterface stores and what the list shows. Each test
 * starts from a launched alarmclock, which sets the AndroidInterface.CocosContext that the open
 * and edit helpers use to build intents. The wheel helper sets values through setCurrentItem
 * instead of touch. alarms filters the stored alarms by type: the tests read plain alarms as 1,
 * birthdays as 3 and medicine as 4.
 */
package com.evtatra.alarm.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditorsTest {

	/**
	 * Runs before each test: marks storage mounted and starts alarmclock so that CocosContext is
	 * set before any intent is built.
	 */
	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupActivity(alarmclock.class);
	}

	/**
	 * Builds the date text in the pattern the editors take as dateString, offset days from today;
	 * day(1) on the 10th gives the 11th of the same month.
	 */
	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
	}

	/**
	 * type and dateString are the extras a new editor reads. setup runs the lifecycle through
	 * resume, so the views are ready to click.
	 */
	public static <T extends Activity> T open(Class<T> cls, int type, String dateString) {
		Intent intent = new Intent(AndroidInterface.CocosContext, cls);
		intent.putExtra("type", type);
		intent.putExtra("dateString", dateString);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Wraps an existing alarm in AlarmInfo as the alarmInfo extra, so the editor opens on that
	 * alarm for updating or deleting.
	 */
	static <T extends Activity> T edit(Class<T> cls, ALARMDATA data) {
		Intent intent = new Intent(AndroidInterface.CocosContext, cls);
		intent.putExtra("alarmInfo", new AlarmInfo(data));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Keeps the stored order, so index 0 is the first alarm of that type that CocosInterface
	 * returns.
	 */
	static List<ALARMDATA> alarms(int type) {
		List<ALARMDATA> list = new ArrayList<ALARMDATA>();
		for (ALARMDATA d : CocosInterface.GetAllAlarmData()) {
			if (d.type == type) list.add(d);
		}
		return list;
	}

	/**
	 * Goes through setCurrentItem, so change listeners fire as on a real drag; on a non-cyclic
	 * wheel an out-of-range item is dropped.
	 */
	static void wheel(Activity a, int id, int item) {
		((WheelView) a.findViewById(id)).setCurrentItem(item);
	}

	static void confirmDialog() {
		// button1 is HuzAlertDialog's positive button, so this confirms the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
	}

	@Test
	public void savedOneShotAlarmIsListedAndFirstRunAddsGetUpAlarm() {
		// Opened with type 100 and tomorrow's date; a stored daysofweek of 0 shows that the saved
		// alarm does not repeat.
		SetAlarm editor = open(SetAlarm.class, 100, day(1));
		wheel(editor, R.id.hour, 8);
		wheel(editor, R.id.mins, 15);
		editor.findViewById(R.id.alarm_save).performClick();

		ALARMDATA saved = alarms(1).get(0);
		assertEquals(8, saved.hour);
		assertEquals(15, saved.minutes);
		assertEquals(0, saved.daysofweek);

		// The first opening of the list also adds a 07:30 get-up alarm. The 08:15 row has an empty
		// message, hence the trailing space.
		Robolectric.setupActivity(SetAlarmClock.class);
		List<String> rows = new ArrayList<String>();
		for (AlarmInfo info : SetAlarmClock.alarmAdapter.alarmList) rows.add(info.getTime() + " " + info.getMessage());
		assertTrue(rows.toString(), rows.contains("08:15 "));
		assertTrue(rows.toString(), rows.contains("07:30 起床闹钟"));
	}

	@Test
	public void pastedLabelIsCutToFifteenCharactersBeforeTheCursor() {
		SetAlarm editor = open(SetAlarm.class, 100, day(1));
		android.widget.EditText label = (android.widget.EditText) editor.findViewById(R.id.label);
		label.setText("一二三四五六七八九十一二三");
		// Thirteen characters with the cursor at the end. Inserting five more must keep only "AB",
		// so the text stops at fifteen and the cursor lands after them.
		label.setSelection(13);
		label.getText().insert(13, "ABCDE");
		assertEquals("一二三四五六七八九十一二三AB", label.getText().toString());
		assertEquals(15, label.getSelectionStart());
	}

	@Test
	public void listDeletesYesterdaysOneShotAndShowsNextYearsAYearAhead() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DAY_OF_YEAR, -1);
		at.set(Calendar.HOUR_OF_DAY, 23);
		at.set(Calendar.MINUTE, 59);
		// Alarm 8 is a one-shot at 23:59 yesterday, which has already passed. Alarm 9 is 372 days
		// after that, which is 371 days from today and more than a year ahead.
		CocosInterface.AddAlarm(new ALARMDATA(8, 1, 23, 59, 0, 0, (int) (at.getTimeInMillis() / 1000), true, true, "", "NAME:PATH:", 0, 300, 0, 100, 0));
		at.add(Calendar.DAY_OF_YEAR, 372);
		CocosInterface.AddAlarm(new ALARMDATA(9, 1, 23, 59, 0, 0, (int) (at.getTimeInMillis() / 1000), true, true, "", "NAME:PATH:", 0, 300, 0, 100, 0));
		Robolectric.setupActivity(SetAlarmClock.class);

		// Opening the list must delete the expired one-shot from storage and give alarm 9's row an
		// other value of 8.
		assertNull(CocosInterface.GetAlarmDataByID(8));
		for (AlarmInfo info : SetAlarmClock.alarmAdapter.alarmList) if (info.getId() == 9) assertEquals(8, info.getOther());
	}

	@Test
	public void oneShotInThePastIsRefused() {
		// Yesterday's date at the editor's default time has already passed, so saving shows the
		// expiry toast and stores nothing.
		SetAlarm editor = open(SetAlarm.class, 100, day(-1));
		editor.findViewById(R.id.alarm_save).performClick();

		assertEquals("您设置的时间已过期，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, CocosInterface.GetAllAlarmData().length);
	}

	@Test
	public void editedAlarmIsUpdatedAndDeleteAsksFirst() {
		CocosInterface.AddAlarm(new ALARMDATA(7, 1, 6, 0, 31, 0, 0, true, true, "早", "NAME:a.mp3PATH:/a.mp3", 0, 300, 0, 100, 0));
		SetAlarm editor = edit(SetAlarm.class, CocosInterface.GetAlarmDataByID(7));
		wheel(editor, R.id.hour, 9);
		editor.findViewById(R.id.alarm_save).performClick();
		assertEquals(9, CocosInterface.GetAlarmDataByID(7).hour);
		// Saving an edit must keep the alert string the alarm came with, since the test never
		// touches the ring choice.
		assertEquals("NAME:a.mp3PATH:/a.mp3", CocosInterface.GetAlarmDataByID(7).alert);

		editor = edit(SetAlarm.class, CocosInterface.GetAlarmDataByID(7));
		// Cancel in edit mode asks first: the alarm stays stored until the dialog's positive
		// button is clicked.
		editor.findViewById(R.id.alarm_cancel).performClick();
		assertEquals(1, CocosInterface.GetAllAlarmData().length);
		confirmDialog();
		assertNull(CocosInterface.GetAlarmDataByID(7));
	}

	@Test
	public void repeatChoicesExcludeEachOtherAndNoneIsRefused() {
		SetAlarmRepeat repeat = Robolectric.setupActivity(SetAlarmRepeat.class);
		repeat.findViewById(R.id.mondayLayout).performClick();
		repeat.findViewById(R.id.fridayLayout).performClick();
		// Weekday and workday choices clear each other: picking workday unchecks Monday, and
		// picking Monday again unchecks workday.
		repeat.findViewById(R.id.workDayLayout).performClick();
		assertFalse(((CheckBox) repeat.findViewById(R.id.monday)).isChecked());
		repeat.findViewById(R.id.mondayLayout).performClick();
		assertFalse(((CheckBox) repeat.findViewById(R.id.workDay)).isChecked());

		// Clicking Monday again unchecks it and leaves nothing chosen, so going back is refused
		// with a toast and the screen stays open.
		repeat.findViewById(R.id.mondayLayout).performClick();
		repeat.findViewById(R.id.repeat_back).performClick();
		assertEquals("请选择一种重复的周期", ShadowToast.getTextOfLatestToast());
		assertFalse(repeat.isFinishing());

		// Once opens SetDatePanel. Confirming its default date and feeding the result back makes
		// once the only choice.
		repeat.findViewById(R.id.onceLayout).performClick();
		Intent datePanel = shadowOf(repeat).getNextStartedActivity();
		assertEquals(SetDatePanel.class.getName(), datePanel.getComponent().getClassName());
		SetDatePanel panel = Robolectric.buildActivity(SetDatePanel.class, datePanel).setup().get();
		panel.findViewById(R.id.btn_confirm).performClick();
		shadowOf(repeat).receiveResult(datePanel, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
		repeat.findViewById(R.id.repeat_back).performClick();

		// Expects result code 30 and a nine-entry checked array with only the first entry set.
		// dateString is today, the panel's default date.
		assertEquals(30, shadowOf(repeat).getResultCode());
		Intent result = shadowOf(repeat).getResultIntent();
		assertArrayEquals(new boolean[] { true, false, false, false, false, false, false, false, false },
				result.getBooleanArrayExtra("checked"));
		assertEquals(day(0), result.getStringExtra("dateString"));
	}

	@Test
	public void birthdayAlreadyPastThisYearIsStoredForNextYear() {
		SetBirthdayActivity editor = Robolectric.setupActivity(SetBirthdayActivity.class);
		Calendar today = Calendar.getInstance();
		// MONTH is zero-based like the wheel index, and day index DAY_OF_MONTH - 1 picks today.
		// 00:00 today has already passed, so the birthday must move to next year.
		wheel(editor, R.id.birthday_month, today.get(Calendar.MONTH));
		wheel(editor, R.id.birthday_day, today.get(Calendar.DAY_OF_MONTH) - 1);
		editor.findViewById(R.id.birthTimeLayout).performClick();
		Intent timePanel = shadowOf(editor).getNextStartedActivity();
		SetTimePanel panel = Robolectric.buildActivity(SetTimePanel.class, timePanel).setup().get();
		wheel(panel, R.id.set_time_hour, 0);
		wheel(panel, R.id.set_time_mins, 0);
		panel.findViewById(R.id.set_time_save).performClick();
		// The time panel answers with code 60, and that result is handed back to the editor to
		// fill birthTimeText.
		assertEquals(60, shadowOf(panel).getResultCode());
		shadowOf(editor).receiveResult(timePanel, 60, shadowOf(panel).getResultIntent());
		assertEquals("00:00", ((TextView) editor.findViewById(R.id.birthTimeText)).getText().toString());
		editor.findViewById(R.id.birthday_save).performClick();

		ALARMDATA birthday = alarms(3).get(0);
		Calendar stored = Calendar.getInstance();
		stored.setTimeInMillis(birthday.alarmtime * 1000L);
		// On a day in May, for example, the stored time must fall in May of next year.
		assertEquals(today.get(Calendar.YEAR) + 1, stored.get(Calendar.YEAR));
		assertEquals(today.get(Calendar.MONTH), stored.get(Calendar.MONTH));
	}

	@Test
	public void medicineRepeatedTimeIsSavedDisabledAndAllFourAreDeleted() {
		SetMedicineClock editor = Robolectric.setupActivity(SetMedicineClock.class);
		// The second slot opens the time panel showing 12:00. Answering 08:00 under request code 2
		// repeats another slot's time, so one of the four alarms is stored disabled.
		editor.findViewById(R.id.medicineSecondTime).performClick();
		Intent timePanel = shadowOf(editor).getNextStartedActivity();
		assertEquals("12:00", timePanel.getStringExtra("SecondTime"));
		shadowOf(editor).receiveResult(timePanel, 2, new Intent().putExtra("time", "08:00"));
		for (int id : new int[] { R.id.medicineFirstCheck, R.id.medicineSecondCheck, R.id.medicineThirdCheck, R.id.medicineFourthCheck }) {
			((CheckBox) editor.findViewById(id)).setChecked(true);
		}
		editor.findViewById(R.id.medicine_save).performClick();

		List<ALARMDATA> slots = alarms(4);
		assertEquals(4, slots.size());
		// Slots come back with ids descending: the last in the list has the lowest id, and the
		// first has that id plus 3.
		int first = slots.get(3).id;
		int enabled = 0;
		for (ALARMDATA d : slots) if (d.enabled) enabled++;
		assertEquals(3, enabled);
		assertEquals(first + 3, slots.get(0).id);

		ALARMDATA group = CocosInterface.GetAlarmDataByID(first);
		// Opening any one slot of the group and deleting it removes all four alarms.
		SetMedicineClock again = edit(SetMedicineClock.class, group);
		again.findViewById(R.id.medicine_cancel).performClick();
		confirmDialog();
		assertEquals(0, alarms(4).size());
	}

	@Test
	public void medicineSlotKeepsItsCheckWhenItsTimeSortsFirst() {
		SetMedicineClock editor = Robolectric.setupActivity(SetMedicineClock.class);
		editor.findViewById(R.id.medicineFourthLayout).performClick();
		// The fourth slot is left unchecked and set to 06:00, the earliest time. After sorting,
		// its unchecked state must travel with it, so only the 6 o'clock alarm is stored disabled.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 4, new Intent().putExtra("time", "06:00"));
		editor.findViewById(R.id.medicine_save).performClick();

		for (ALARMDATA d : alarms(4)) assertEquals(d.hour + ":00", d.hour != 6, d.enabled);
	}

	@Test
	public void listSwitchTurnsAMedicineGroupOnTogetherAndLongPressDeletesIt() {
		// Four alarms stored off, ids 100 to 103, at 8, 12, 16 and 20 o'clock.
		for (int slot = 0; slot < 4; slot++) {
			CocosInterface.AddAlarm(new ALARMDATA(100 + slot, 4, 8 + slot * 4, 0, 127, 0, 0, false, true, "药", "NAME:PATH:", 0,
					300, 0, slot + 1, 0));
		}
		SetAlarmClock list = Robolectric.setupActivity(SetAlarmClock.class);
		android.widget.ListView view = (android.widget.ListView) list.findViewById(R.id.alarmlistView);
		int pos = 0;
		while (SetAlarmClock.alarmAdapter.alarmList.get(pos).getType() != 4) pos++;
		// getView builds the row directly, so its switch can be clicked without laying out the
		// ListView.
		android.view.View row = SetAlarmClock.alarmAdapter.getView(pos, null, view);
		// One switch must turn on every alarm of the group, not only the row's own alarm.
		row.findViewById(R.id.clock_onoff).performClick();
		for (ALARMDATA d : alarms(4)) assertTrue(d.enabled);

		assertTrue(view.getOnItemLongClickListener().onItemLongClick(view, row, pos, 0));
		// Item 1 of the long-press menu deletes, and the deletion still waits for the confirm
		// dialog.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		confirmDialog();
		assertEquals(0, alarms(4).size());
	}

	@Test
	public void delayChosenInSettingsIsWhatTheSceneReads() {
		SetMoreActivity more = Robolectric.setupActivity(SetMoreActivity.class);
		((android.widget.SeekBar) more.findViewById(R.id.delayTimeSeek)).setProgress(9);
		// Progress 9 reads as 10 minutes, that is, progress plus one.
		assertEquals("10分钟", ((TextView) more.findViewById(R.id.set_more_delay_text)).getText().toString());

		// The constant is cleared so that getDelayTime has to return the value chosen on the
		// settings screen; 10 shows the choice was kept.
		AlarmConstants.ALARM_CLOCK_DELAY_TIME = 0;
		assertEquals(10, AndroidInterface.getDelayTime());
		// Runs the work still queued on the main thread before the test ends.
		ShadowLooper.idleMainLooper();
	}
}
