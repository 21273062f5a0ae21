/*
 * Lets the user choose how an alarm repeats: once, any set of single weekdays, or workdays, stored
 * as a nine-slot boolean array that the checkboxes mirror. Intent extras seed the array and the
 * optional date, and initChecked copies them onto the boxes. Row click handlers toggle the array
 * and box together and keep the choices exclusive: once and workday each clear every other slot,
 * while a weekday clears once and workday. Choosing once opens a date picker whose result sets the
 * once label. The save button and the back key both return the array and date to the caller, but
 * only if at least one slot is set.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;

import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;

public class SetAlarmRepeat extends Activity {
	/**
	 * Slot layout: 0 is once, 1 to 7 are Monday to Sunday, 8 is workday; the initChecked switch
	 * and every listener index into the array in this order.
	 */
	private static int CHECK_LENGTH = 9;
	/**
	 * Request code for the date picker, checked again in onActivityResult.
	 */
	private static int REQ_DATE = 1;

	/**
	 * These views stay null until InjectHelper.init runs in initUI, so nothing may touch them
	 * before that call.
	 */
	@ViewInject(R.id.once)
	CheckBox onceBoxView;
	@ViewInject(R.id.monday)
	CheckBox mondayView;
	@ViewInject(R.id.tuesday)
	CheckBox tuesdayView;
	@ViewInject(R.id.wednesday)
	CheckBox wednesdayView;
	@ViewInject(R.id.thursday)
	CheckBox thursdayView;
	@ViewInject(R.id.friday)
	CheckBox fridayView;
	@ViewInject(R.id.saturday)
	CheckBox saturdayView;
	@ViewInject(R.id.sunday)
	CheckBox sundayView;
	@ViewInject(R.id.workDay)
	CheckBox workdayView;
	@ViewInject(R.id.repeat_back)
	Button saveButton;
	@ViewInject(R.id.onceText)
	TextView onceText;

	/**
	 * Listeners are attached to these rows, not to the checkboxes, so each handler must update
	 * both checked and the box.
	 */
	@ViewInject(R.id.onceLayout)
	RelativeLayout onceLayout;
	@ViewInject(R.id.mondayLayout)
	RelativeLayout mondayLayout;
	@ViewInject(R.id.tuesdayLayout)
	RelativeLayout tuesdayLayout;
	@ViewInject(R.id.wednesdayLayout)
	RelativeLayout wednesdayLayout;
	@ViewInject(R.id.thursdayLayout)
	RelativeLayout thursdayLayout;
	@ViewInject(R.id.fridayLayout)
	RelativeLayout fridayLayout;
	@ViewInject(R.id.saturdayLayout)
	RelativeLayout saturdayLayout;
	@ViewInject(R.id.sundayLayout)
	RelativeLayout sundayLayout;
	@ViewInject(R.id.workDayLayout)
	RelativeLayout workdayLayout;

	/**
	 * The array that is returned to the caller; the checkboxes only mirror it.
	 */
	private boolean[] checked;
	/**
	 * Null means no date has been chosen, which makes the once label show no date.
	 */
	private String dateString;

	public SetAlarmRepeat() {
		dateString = null;
		// All-false default, kept only when the intent carries no extras.
		checked = new boolean[CHECK_LENGTH];
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_alarm_repeat);

		initUI();
		initListener();
	}

	private void initUI() {
		InjectHelper.init(this, this);
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Replaces the default array, so when extras exist they must hold at least nine
			// booleans under "check".
			checked = extras.getBooleanArray("check");
			dateString = extras.getString("date");
		}

		initChecked();
	}

	/**
	 * Sets every box both on and off, so the result does not depend on the boxes' initial state,
	 * then refreshes the once label.
	 */
	private void initChecked() {
		for (int i = 0; i < CHECK_LENGTH; i++) {
			if (checked[i]) {
				switch (i) {
					case 0:
						onceBoxView.setChecked(true);
						break;
					case 1:
						mondayView.setChecked(true);
						break;
					case 2:
						tuesdayView.setChecked(true);
						break;
					case 3:
						wednesdayView.setChecked(true);
						break;
					case 4:
						thursdayView.setChecked(true);
						break;
					case 5:
						fridayView.setChecked(true);
						break;
					case 6:
						saturdayView.setChecked(true);
						break;
					case 7:
						sundayView.setChecked(true);
						break;
					case 8:
						workdayView.setChecked(true);
						break;
					default:
						break;
				}
			} else {
				switch (i) {
					case 0:
						onceBoxView.setChecked(false);
						break;
					case 1:
						mondayView.setChecked(false);
						break;
					case 2:
						tuesdayView.setChecked(false);
						break;
					case 3:
						wednesdayView.setChecked(false);
						break;
					case 4:
						thursdayView.setChecked(false);
						break;
					case 5:
						fridayView.setChecked(false);
						break;
					case 6:
						saturdayView.setChecked(false);
						break;
					case 7:
						sundayView.setChecked(false);
						break;
					case 8:
						workdayView.setChecked(false);
						break;
					default:
						break;
				}
			}
		}

		setOnceText();
	}

	private void initListener() {
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				onSaveAndBack();
			}
		});

		onceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Unchecking once leaves dateString as it is and does not open the picker.
				if (onceBoxView.isChecked()) {
					checked[0] = false;
					onceBoxView.setChecked(false);
				} else {
					checked[0] = true;
					onceBoxView.setChecked(true);

					checked[1] = false;
					mondayView.setChecked(false);
					checked[2] = false;
					tuesdayView.setChecked(false);
					checked[3] = false;
					wednesdayView.setChecked(false);
					checked[4] = false;
					thursdayView.setChecked(false);
					checked[5] = false;
					fridayView.setChecked(false);
					checked[6] = false;
					saturdayView.setChecked(false);
					checked[7] = false;
					sundayView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
					// Runs after all other slots are cleared; the chosen date arrives later
					// through onActivityResult.
					showDatePick();
				}
			}
		});

		workdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Workday works like once: turning it on clears slots 0 to 7, but no date picker
				// is shown.
				if (workdayView.isChecked()) {
					checked[8] = false;
					workdayView.setChecked(false);
				} else {
					checked[8] = true;
					workdayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[1] = false;
					mondayView.setChecked(false);
					checked[2] = false;
					tuesdayView.setChecked(false);
					checked[3] = false;
					wednesdayView.setChecked(false);
					checked[4] = false;
					thursdayView.setChecked(false);
					checked[5] = false;
					fridayView.setChecked(false);
					checked[6] = false;
					saturdayView.setChecked(false);
					checked[7] = false;
					sundayView.setChecked(false);
				}
			}
		});

		mondayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Each weekday handler follows this pattern. For example, with workday set,
				// tapping Tuesday leaves slot 2 true and slot 8 false, and the other days stay as
				// they were.
				if (mondayView.isChecked()) {
					checked[1] = false;
					mondayView.setChecked(false);
				} else {
					checked[1] = true;
					mondayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		tuesdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (tuesdayView.isChecked()) {
					checked[2] = false;
					tuesdayView.setChecked(false);
				} else {
					checked[2] = true;
					tuesdayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		wednesdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (wednesdayView.isChecked()) {
					checked[3] = false;
					wednesdayView.setChecked(false);
				} else {
					checked[3] = true;
					wednesdayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		thursdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (thursdayView.isChecked()) {
					checked[4] = false;
					thursdayView.setChecked(false);
				} else {
					checked[4] = true;
					thursdayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		fridayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (fridayView.isChecked()) {
					checked[5] = false;
					fridayView.setChecked(false);
				} else {
					checked[5] = true;
					fridayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		saturdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (saturdayView.isChecked()) {
					checked[6] = false;
					saturdayView.setChecked(false);
				} else {
					checked[6] = true;
					saturdayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});

		sundayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (sundayView.isChecked()) {
					checked[7] = false;
					sundayView.setChecked(false);
				} else {
					checked[7] = true;
					sundayView.setChecked(true);

					checked[0] = false;
					onceBoxView.setChecked(false);
					checked[8] = false;
					workdayView.setChecked(false);
				}
			}
		});
	}

	/**
	 * Appends the chosen date in parentheses when one is set; otherwise the label is shown without
	 * a date.
	 */
	private void setOnceText() {
		if (dateString != null) {
			onceText.setText("只响一次(" + dateString + ")");
		} else
			onceText.setText("只响一次");
	}

	/**
	 * Passes the current date under "dateString", which may be null, so the picker can start from
	 * it.
	 */
	private void showDatePick() {
		final Intent intent = new Intent();
		intent.setClass(this, SetDatePanel.class);
		final Bundle bundle = new Bundle();
		bundle.putString("dateString", dateString);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQ_DATE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void onSaveAndBack() {
		int i;
		// Stops at the first selected slot. If the array is all false, i ends at 9, which equals
		// CHECK_LENGTH.
		for (i = 0; i < CHECK_LENGTH; i++)
			if (checked[i])
				break;
		if (i == CHECK_LENGTH) {
			// Shows a toast and keeps the activity open, so the user cannot leave without a
			// selection.
			Toast.makeText(this, "请选择一种重复的周期", Toast.LENGTH_SHORT).show();
		} else {
			final Intent intent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("dateString", dateString);
			// The outgoing keys, "dateString" and "checked", differ from the incoming "date" and
			// "check", so the caller must read them under these names.
			bundle.putBooleanArray("checked", checked);
			intent.putExtras(bundle);
			// Result code 30 is what the caller receives; it must compare against this same value.
			setResult(30, intent);
			finish();
			// Called after finish so the exit uses the right-slide animation instead of the
			// default one.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics SDK can track the session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// A back press goes through the same save path, and a held key's repeated events are
		// ignored. Returning true consumes the key, so the default back handling never finishes
		// the activity without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onSaveAndBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Accepts only result code 0, which is the platform's RESULT_CANCELED value; any other
		// code leaves the date and the once slot untouched.
		if (resultCode == 0 && requestCode == REQ_DATE) {
			// With no data, the previous dateString is kept.
			if (data != null)
				dateString = data.getStringExtra("dateString");
			// Once with no date is not kept: the slot and its box are turned off again, which can
			// leave nothing selected.
			if (dateString == null) {
				checked[0] = false;
				onceBoxView.setChecked(false);
			}
			setOnceText();
		}
	}
}
