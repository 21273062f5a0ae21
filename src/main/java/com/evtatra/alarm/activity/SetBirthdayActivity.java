/*
 * Lets the user create, edit or delete a yearly birthday reminder by choosing a month and day on
 * two wheels, plus a time, ringtone, vibration setting and label. onCreate builds every view in
 * init, then either fills in defaults or loads the AlarmInfo passed in the "alarmInfo" extra; an
 * AlarmInfo also turns the cancel button into a delete button. The save handler turns the wheel
 * positions and the HH:mm text into the next future occurrence, in seconds, and passes an
 * ALARMDATA to CocosInterface.AddAlarm or UpdateAlarm. SetTimePanel and MusicPlay return the time
 * and ringtone through onActivityResult, which writes the shared fields timeString, musicName and
 * musicPath that the save handler reads. After saving, a full-screen notice appears unless the
 * "noRemind" preference is set.
 */
package com.evtatra.alarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.ringing.MusicPlay;
import com.evtatra.alarm.serviceinterface.AlarmService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.wheelview.NumericWheelAdapter;
import com.evtatra.alarm.wheelview.OnWheelChangedListener;
import com.evtatra.alarm.wheelview.WheelView;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SetBirthdayActivity extends Activity {
	/**
	 * Maximum label length. afterTextChanged trims any input that goes past it.
	 */
	private int TEXT_MAX = 15;
	private WheelView wv_month;
	private WheelView wv_day;
	private TextView birthdayText = null;
	private String timeString = null;
	private CheckBox vibrateCheck = null;
	private TextView alertText = null;
	private EditText labelEdit = null;
	private Button labelDeleteButton = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	/**
	 * True only when an existing AlarmInfo was passed in. The cancel button then asks to delete
	 * that alarm instead of simply closing.
	 */
	private boolean deleteFlag = false;

	private Bundle bundle;
	private AlarmInfo alarmInfo;
	/**
	 * Ringtone display name and file path, used to build the "NAME:...PATH:..." alert string. The
	 * literal string "null" in musicName means no ringtone was chosen.
	 */
	private String musicName = null;
	private String musicPath = null;
	private boolean vibrateEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_birthday);
		// init must run before setDefault or setBundle, because both write into the views and
		// fields that init looks up.
		init();

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			alarmInfo = (AlarmInfo) bundle.getSerializable("alarmInfo");
		}
		if (alarmInfo == null) {
			deleteFlag = false;
			setDefault();
			cancelButton.setBackgroundResource(R.drawable.btn_back_selector);
		} else {
			deleteFlag = true;
			setBundle();
			cancelButton.setBackgroundResource(R.drawable.btn_delete_selector);
		}
		// The popup is built once here and only shown later, after a save.
		initPopupWindow();
	}

	private PopupWindow mPopupWindow;

	private void initPopupWindow() {
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.view_not_ring_notify, null);
		// The notice covers the whole window. It is focusable and not dismissed by outside
		// touches, so only its two image buttons close it.
		mPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		ImageView btnCancel = (ImageView) contentView
				.findViewById(R.id.btn_cancel);
		ImageView btnConfirm = (ImageView) contentView
				.findViewById(R.id.btn_confirm);
		btnCancel.setOnClickListener(onClickListener);
		btnConfirm.setOnClickListener(onClickListener);
	}

	private void showPopupWindow(View parent) {
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// There is no break here. Cancel stores noRemind=true so later saves skip the notice,
			// then falls through to the confirm case and also finishes the activity.
			case R.id.btn_cancel:
				SharedPreferences sp = getSharedPreferences("notify", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("noRemind", true);
				editor.commit();
			case R.id.btn_confirm:
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			default:
				break;
			}
		}
	};

	void init() {
		@SuppressLint("ResourceAsColor")
		int valueTextSize = Integer.parseInt(getResources().getString(
				R.string.timepicker_text_size));

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so it matches the month wheel index directly. For example,
		// MONTH 0 selects item 0, shown as "01".
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Months with 31 and 30 days, kept as strings for list lookup. Any month in neither list
		// is February, which always gets 29 days so a Feb 29 birthday can be picked.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		wv_month = (WheelView) findViewById(R.id.birthday_month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel(" 月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) findViewById(R.id.birthday_day);
		wv_day.setCyclic(true);
		// The day wheel starts sized for the current month, using the same 31/30/29 rule as the
		// month listener below.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
		}
		wv_day.setLabel(" 日");
		// Day wheel items are zero-based, so day 15 becomes item 14.
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index to a calendar month. For example, index 1 gives month
				// 2, which is in neither list and gets the 29-day adapter. The day wheel's adapter
				// is replaced, not resized.
				int month_num = newValue + 1;
				// 判断大小月,用来确定"日"的数据(2月固定为29天)
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
				}
			}
		};
		wv_month.addChangingListener(wheelListener_month);

		wv_month.TEXT_SIZE = valueTextSize;
		wv_day.TEXT_SIZE = valueTextSize;

		// Default ringtone, used only for new reminders; setBundle overwrites these fields for an
		// existing one. With external storage mounted, the path is a fixed file name at the
		// storage root; otherwise the path stays empty.
		String defaultRingName = "无默认铃声";
		String defaultRingPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i("SetBirthdayActivity", "SD卡存在");
			defaultRingName = "自带铃声.mp3";
			defaultRingPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "自带铃声.mp3";
		} else {
			Log.i("SetBirthdayActivity", "SD卡不存在");
		}
		musicName = defaultRingName;
		musicPath = defaultRingPath;

		saveButton = (Button) findViewById(R.id.birthday_save);
		cancelButton = (Button) findViewById(R.id.birthday_cancel);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SetBirthdayActivity.this,
						AlarmService.class);
				it.setAction(Globals.ACTION_SET_ALARM);

				// Both wheels are zero-based, so 1 is added to get the month number and day
				// number.
				String monthString = String.valueOf(wv_month.getCurrentItem() + 1);
				String dayString = String.valueOf(wv_day.getCurrentItem() + 1);
				Log.i("Kwm", monthString);
				Log.i("Kwm", dayString);

				int daysofweek = 0;
				String alert = "NAME:" + musicName + "PATH:" + musicPath;

				Date date = null;
				Calendar calendar = Calendar.getInstance();
				int year_now = calendar.get(Calendar.YEAR);
				String year_cal = String.valueOf(year_now);
				String month_cal = String.valueOf(wv_month.getCurrentItem() + 1);
				String day_cal = String.valueOf(wv_day.getCurrentItem() + 1);
				// The time text must look like "HH:mm": characters 0-1 are the hour and 3-4 the
				// minute. For example, "07:30" gives hour_cal "07" and minute_cal "30".
				String hour_cal = birthdayText.getText().toString()
						.subSequence(0, 2).toString();
				String minute_cal = birthdayText.getText().toString()
						.subSequence(3, 5).toString();

				// 防止2月29号生日导致无法设置问题
				if (month_cal.equals("2") && day_cal.equals("29")) {
					// Moves forward, at most four times, to the first leap year at or after the
					// current year, so Feb 29 exists. For example, a year with year % 4 == 1 steps
					// three times to the next multiple of 4. A leap year breaks at once and stays
					// unchanged.
					int tempYear = year_now;
					int i = 0;
					for (; i < 4; i++) {
						if (!((tempYear % 4 == 0 && tempYear % 100 != 0) || (tempYear % 400 == 0))) {
							tempYear++;
						} else {
							break;
						}
					}
					year_now = tempYear;
					year_cal = String.valueOf(year_now);
				}

				// 防止出现一位小时或分钟
				String getTime;
				int hour, minute_2;
				// A leading zero is dropped before parsing. "08" parses as 8 and "12" as 12. These
				// ints go into ALARMDATA, while the two-digit strings go into the date text.
				if (hour_cal.charAt(0) == '0') {
					hour = Integer.parseInt(hour_cal.subSequence(1, 2)
							.toString());
				} else {
					hour = Integer.parseInt(hour_cal);
				}

				if (minute_cal.charAt(0) == '0') {
					minute_2 = Integer.parseInt(minute_cal.subSequence(1, 2)
							.toString());
				} else {
					minute_2 = Integer.parseInt(minute_cal);
				}

				// Month and day are not zero-padded, for example "2026/3/5 07:30:00". The numeric
				// fields of the SimpleDateFormat pattern still parse them.
				getTime = year_cal + "/" + month_cal + "/" + day_cal + " "
						+ hour_cal + ":" + minute_cal + ":" + "00";

				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				try {
					date = format.parse(getTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If this year's date and time have already passed, rebuild the string with the
				// current calendar year plus one, or plus four for Feb 29 so the date exists.
				if (date.getTime() < System.currentTimeMillis()) {
					int calyear;
					calyear = Calendar.getInstance().get(Calendar.YEAR);
					calyear++;
					if (month_cal.equals("2") && day_cal.equals("29"))
						calyear += 3;
					year_cal = String.valueOf(calyear);

					getTime = year_cal + "/" + month_cal + "/" + day_cal + " "
							+ hour_cal + ":" + minute_cal + ":" + "00";

					try {
						date = format.parse(getTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				MobclickAgent.onEvent(SetBirthdayActivity.this, "NormalUnlock");
				// Keeps the first 10 digits of the millisecond timestamp. For any 13-digit value
				// this equals the value divided by 1000, which is Unix seconds.
				String tempTime = String.valueOf(date.getTime()).subSequence(0,
						10).toString();
				int alertTime = Integer.parseInt(tempTime);

				// New birthday alarms use the birthday type. The delay constant is multiplied by 60, turning
				// minutes into seconds.
				if (alarmInfo == null) {
					int radio = 0;
					int other = AlarmConstants.OTHER_TIMELINE_DEFAULT;
					// A new id comes from the last 9 digits of the current milliseconds. Nine
					// digits are at most 999,999,999, which fits in an int (limit 2,147,483,647).
					String time = String.valueOf(System.currentTimeMillis());
					if (time.length() > 9) {
						time = time.substring(time.length() - 9, time.length());
					}
					int time_id = Integer.parseInt(time);

					ALARMDATA AddAlarmdata = new ALARMDATA(
							time_id,
							AlarmConstants.ALARM_TYPE_BIRTHDAY,
							hour,
							minute_2,
							daysofweek,
							0,
							alertTime,
							true,
							vibrateEnabled,
							labelEdit.getText().toString(),
							alert,
							AlarmConstants.UNLOCK_NORMAL,
							AlarmConstants.ALARM_CLOCK_DELAY_TIME * 60,
							0, radio, other);
					CocosInterface.AddAlarm(AddAlarmdata);

				} else {
					// Editing keeps the stored id, type, days-of-month, interval, radio and other
					// values. It replaces only the time, alert time, vibration, label and
					// ringtone.
					String getRingName = alarmInfo.getRingName();
					String getRingPath = alarmInfo.getRingPath();
					int getId, getType, getDaysOfMonth, getInterval, getRaido, getOther;
					// Falls back to the stored ringtone only when musicPath is null. setBundle
					// normally copies the stored path into musicPath, so the fields usually
					// already match.
					if (musicPath == null) {
						alert = "NAME:" + getRingName + "PATH:" + getRingPath;
					} else {
						alert = "NAME:" + musicName + "PATH:" + musicPath;
					}
					getId = alarmInfo.getId();
					getType = alarmInfo.getType();
					System.out.println("getType:" +getType);
					getDaysOfMonth = alarmInfo.getDaysofmonth();
					getInterval = alarmInfo.getInterval();
					getRaido = alarmInfo.getRadio();
					getOther = alarmInfo.getOther();

					// 更新已经过有变化的闹铃和属性值
					ALARMDATA upAlarmdata = new ALARMDATA(
							getId,
							getType,
							hour,
							minute_2,
							daysofweek,
							getDaysOfMonth,
							alertTime,
							true,
							vibrateEnabled,
							labelEdit.getText().toString(),
							alert,
							AlarmConstants.UNLOCK_NORMAL,
							getInterval,
							0, getRaido, getOther);
					CocosInterface.UpdateAlarm(upAlarmdata);
				}
				// The "noRemind" flag is written only by the popup's cancel button. Until it is
				// set, every save shows the notice, and finishing is left to the popup's buttons.
				SharedPreferences sp = getSharedPreferences("notify", MODE_PRIVATE);
				boolean noRemind = sp.getBoolean("noRemind", false);
				if (noRemind == true) {
					finish();
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					showPopupWindow(v);
				}

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a new reminder this button only closes the screen. For an existing one it
				// asks for confirmation, and the positive button deletes by the stored id before
				// finishing.
				if (!deleteFlag) {
					finish();
				} else {
					HuzAlertDialog.Builder customBuilder = new HuzAlertDialog.Builder(
							SetBirthdayActivity.this)
							.setTitle("删除生日")
							.setMessage("确定删除此生日提醒么？")
							.setPositiveButton("删除",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											int getId = alarmInfo.getId();
											CocosInterface.DeleteAlarm(getId);
											finish();
											overridePendingTransition(
													R.anim.fade, R.anim.hold);
										}
									})
							.setNegativeButton(
									"取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					customBuilder.show();
				}
			}
		});
		// The checkbox listener keeps vibrateEnabled in step with the box, whether the user taps
		// the box itself or its row.
		vibrateCheck = (CheckBox) findViewById(R.id.birthdayVibrate);
		vibrateCheck
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							vibrateEnabled = true;
						} else {
							vibrateEnabled = false;
						}
					}
				});
		RelativeLayout vibrateLayout = (RelativeLayout) findViewById(R.id.birthdayVibrateLayout);
		vibrateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row gives a 120 ms vibration as feedback, then flips the checkbox.
				// The row sets vibrateEnabled too, so the value does not depend on the order in
				// which listeners run.
				Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				vibrator.vibrate(120);
				if (vibrateCheck.isChecked()) {
					vibrateCheck.setChecked(false);
					vibrateEnabled = false;
				} else {
					vibrateCheck.setChecked(true);
					vibrateEnabled = true;
				}
			}
		});
		birthdayText = (TextView) findViewById(R.id.birthTimeText);
		RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.birthTimeLayout);
		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SetBirthdayActivity.this, SetTimePanel.class);
				Bundle birthbundle = new Bundle();
				// Passes the current "HH:mm" to the time picker. The result is handled in
				// onActivityResult, which checks resultCode 60, not the request code.
				birthbundle.putString("BirthdayTime", timeString);
				intent.putExtras(birthbundle);
				startActivityForResult(intent, 60);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		alertText = (TextView) findViewById(R.id.birthdayAlertText);
		RelativeLayout alertLayout = (RelativeLayout) findViewById(R.id.birthdayAlertLayout);
		alertLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetBirthdayActivity.this,
						MusicPlay.class);
				Bundle bundle = new Bundle();
				// The "null" sentinel is shown to MusicPlay as the no-ringtone label. MusicPlay
				// replies with resultCode 20.
				if ("null".equals(musicName)) {
					bundle.putString("musicname", "无铃声");
				} else {
					bundle.putString("musicname", musicName);
				}
				bundle.putString("musicpath", musicPath);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		labelEdit = (EditText) findViewById(R.id.birthdayLabel);
		labelDeleteButton = (Button) findViewById(R.id.birthdayLabelDeleteButton);
		labelEdit.addTextChangedListener(new TextWatcher() {
			// temp is whatever sequence beforeTextChanged last received. afterTextChanged checks
			// its length against TEXT_MAX.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			// Allows only one "too long" toast for the whole life of this watcher. It is cleared
			// once and never set back to true.
			private boolean MaxFlag = true;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					labelDeleteButton.setVisibility(View.VISIBLE);
				} else {
					labelDeleteButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				selectionStart = labelEdit.getSelectionStart();
				selectionEnd = labelEdit.getSelectionEnd();
				Log.i("SetAlarm", "" + selectionStart);

				if (temp.length() > TEXT_MAX) {
					if (MaxFlag) {
						Toast.makeText(SetBirthdayActivity.this, "超出了限定的字数",
								Toast.LENGTH_SHORT).show();
					}
					MaxFlag = false;
					// Removes the character just before the cursor. For example, typing a 16th
					// character with the cursor at 16 deletes range 15..16. setText then fires
					// this watcher again on the trimmed text.
					editable.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					labelEdit.setText(editable);
					labelEdit.setSelection(tempSelection);
				}
			}
		});
		labelDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				labelEdit.setText("");
			}
		});
	}

	void setDefault() {
		// Defaults for a new reminder: 10:00 with vibration on. The ringtone label follows the
		// same storage check that init uses for musicName and musicPath.
		timeString = "10:00";
		birthdayText.setText(timeString);
		vibrateCheck.setChecked(true);
		vibrateEnabled = true;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i("SetBirthdayActivity", "SD卡存在");
			alertText.setText("自带铃声.mp3");
		} else {
			Log.i("SetBirthdayActivity", "SD卡不存在");
			alertText.setText("无默认铃声");
		}
	}

	void setBundle() {
		if (alarmInfo == null) {
			setDefault();
		} else {
			String getTime;
			getTime = alarmInfo.getTime();
			this.timeString = getTime;
			System.out.println("Time :" + getTime);
			birthdayText.setText(getTime);

			int getDaysOfWeek;
			getDaysOfWeek = alarmInfo.getDaysOfWeek();

			// Placeholder, replaced only when the stored alarm has no weekdays (getDaysOfWeek() ==
			// 0). The stored alarm time is in seconds.
			String dateString = "0000年00月00日";
			if (getDaysOfWeek == 0) {
				String temp = String.valueOf(alarmInfo.getAlarmtime());
				// Adding "000" turns seconds into milliseconds for Date, so 1700000000 becomes
				// 1700000000000.
				temp += "000";
				long time_string = Long.parseLong(temp);
				// 由秒级时间戳得到日期
				Date date = new Date(time_string);
				// 建立一个格式转换器
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				dateString = sdf.format(date);
			}
			System.out.println("dateString:" + dateString);

			// In "yyyy年MM月dd日", index 4 is 年, the month is at 5-6 and the day at 8-9. For example,
			// month "03" has '0' at index 5, so index 6 parses to 3 and selects item 2.
			if (dateString.charAt(5) == '0') {
				wv_month.setCurrentItem(Integer.parseInt(dateString
						.subSequence(6, 7).toString()) - 1);
			} else {
				wv_month.setCurrentItem(Integer.parseInt(dateString
						.subSequence(5, 7).toString()) - 1);
			}

			if (dateString.charAt(8) == '0') {
				wv_day.setCurrentItem(Integer.parseInt(dateString
						.subSequence(9, 10).toString()) - 1);
			} else {
				wv_day.setCurrentItem(Integer.parseInt(dateString
						.subSequence(8, 10).toString()) - 1);
			}

			String getRingName = null;
			String getRingPath = null;
			getRingName = alarmInfo.getRingName();
			getRingPath = alarmInfo.getRingPath();
			musicName = getRingName;
			musicPath = getRingPath;
			// The "null" sentinel is shown as the no-ringtone label. musicName keeps the sentinel,
			// so the alert string still carries it.
			if ("null".equals(getRingName)) {
				alertText.setText("无铃声");
			} else {
				alertText.setText(getRingName);
			}

			boolean getVibrate = alarmInfo.getVibrate();
			if (getVibrate) {
				vibrateCheck.setChecked(true);
				vibrateEnabled = true;
			} else {
				vibrateCheck.setChecked(false);
				vibrateEnabled = false;
			}

			labelEdit.setText(alarmInfo.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. 20 comes from the ringtone picker and 60 from
		// the time picker.
		if (20 == resultCode) {
			Bundle bundle = data.getExtras();
			musicName = bundle.getString("MusicName");
			musicPath = bundle.getString("MusicPath");
			// The name is cut to 15 characters before display and before it goes into the alert
			// string.
			if (musicName.length() > 15) {
				musicName = musicName.subSequence(0, 15).toString();
			}
			alertText.setText(musicName);
			// The no-ringtone label is displayed first, then turned into the "null" sentinel that
			// setBundle and the ringtone row check for.
			if ("无铃声".equals(musicName)) {
				musicName = "null";
			}
			Log.i("Kwm", musicName + "::->" + musicPath);
		} else if (60 == resultCode) {
			Bundle bundle = data.getExtras();
			timeString = bundle.getString("time");
			birthdayText.setText(timeString);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause below are called as a pair for
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
