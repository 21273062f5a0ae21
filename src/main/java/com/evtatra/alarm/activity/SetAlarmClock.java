/*
 * Shows the saved alarms in a list and sends the user to the matching editor screen to add, edit
 * or delete one. On first launch a shared-preferences flag leads to one default wake-up alarm
 * being added through CocosInterface. Each onResume rebuilds the static adapter and its listeners.
 * A tap on a row edits that alarm, and the row whose index equals the list size opens a
 * full-screen popup of alarm types. A rotating toggle icon opens a fan of composer icons over a
 * dimmed overlay, and areButtonsShowing records whether the fan is open.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.adapter.AlarmClockAdapter;
import com.evtatra.alarm.lockscreen.LockScreen;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.pathmenu.MyAnimations;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;

import org.liushui.mycommons.android.log.McLog;

public class SetAlarmClock extends Activity {
	static final String TAG = "SetAlarmClock";
	
	public static int timerpickerColoum = 5;
	
	/**
	 * True while the composer fan is open. The toggle icon, the overlay and each composer icon
	 * flip it, so the next toggle click knows which way to animate.
	 */
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;

	/**
	 * Static so other code can read the current alarm list. It is replaced by a new adapter on
	 * every fillAlarm call, so an older reference can go stale.
	 */
	public static AlarmClockAdapter alarmAdapter;
	ListView alarmListView;

	/**
	 * These offsets start at 10 and are overwritten in init from string resources, so they only
	 * hold the resource values once this activity has been created.
	 */
	public static int itemDiff = 10;
	public static int labelDiff = 10;
	public static int labelOffset = 10;
	public static int valueXOffset = 10;
	public static int valueYOffset = 10;
	/**
	 * fillAlarm resets this to false each time it rebuilds the list.
	 */
	public static boolean isDeleteAlarm = false;
	
	RelativeLayout alarmListLayout = null;
	private Button backButton = null;
	private Button setMoreButton = null;
	private boolean isFirstRun;
	private PopupWindow mPopupWindow;


	static void log(String msg) {
		Log.i(TAG, msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_alarmclock);

		// This runs before fillAlarm (called from onResume), so isFirstRun is already set when the
		// adapter is built.
		firstUse();
		
		init();
		
		MyAnimations.initOffset(this);
	}
	
	
	private void firstUse() {
		SharedPreferences sp = getSharedPreferences("share",
				MODE_PRIVATE);
		// Defaults to true when the key is absent, so only the very first run sees true.
		isFirstRun = sp.getBoolean("isFirstRunClockList", true);
		SharedPreferences.Editor edit = sp.edit();
		// The flag is written and committed before the alarm is added, so the default alarm is
		// created once, not on every launch.
		if (isFirstRun) {
			edit.putBoolean("isFirstRunClockList", false);
			edit.commit();
			String timeId = String.valueOf(System.currentTimeMillis());
			// Trims the millisecond clock to its last 9 digits so that it fits in an int. For
			// example, "1234567890123" becomes "567890123", which parses to 567890123, below the
			// int maximum of 2147483647.
			if (timeId.length() > 9) {
				timeId = timeId.substring(timeId.length() - 9,
						timeId.length());
			}
			int time_id = Integer.parseInt(timeId);
			String defaultRingName = "无默认铃声";
			String defaultRingPath = "";
			// The bundled ring file is only referenced when external storage is mounted. Otherwise
			// the fallback name and path are kept.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.i("SetAlarm", "SD卡存在");
				defaultRingName = "自带铃声.mp3";
				defaultRingPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + "自带铃声.mp3";
			} else {
				Log.i("SetAlarm", "SD卡不存在");
			}
			// Builds the ring description as NAME: followed by the name and PATH: followed by the
			// path, with no separator between the two parts.
			String alert = "NAME:" + defaultRingName + "PATH:"
					+ defaultRingPath;
			ALARMDATA getupAlarm = new ALARMDATA(time_id, AlarmConstants.ALARM_TYPE_WEEK, 7, 30, 31, 0, 0, false,
					true, "起床闹钟", alert, AlarmConstants.UNLOCK_NORMAL,
					AlarmConstants.ALARM_CLOCK_DELAY_TIME * 60, 1, AlarmConstants.ALARM_TYPE_GETUP,
					AlarmConstants.OTHER_TIMELINE_DEFAULT);

			CocosInterface.AddAlarm(getupAlarm);
		}
	}
	
	private void init() {
		alarmListLayout = (RelativeLayout) findViewById(R.id.alarm_list_layout);
		// Hidden at start, which matches areButtonsShowing starting as false.
		alarmListLayout.setVisibility(View.GONE);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
		setMoreButton = (Button) findViewById(R.id.set_more_button);
		
		// Must come after the findViewById calls above, because the listeners use those fields.
		setListener();
		// Integer.parseInt throws NumberFormatException if any of these string resources is not a
		// plain integer.
		itemDiff = Integer.parseInt(getResources().getString(
				R.string.time_value_item_offset));
		labelDiff = Integer.parseInt(getResources().getString(
				R.string.time_value_label_offset));
		labelOffset = Integer.parseInt(getResources().getString(
				R.string.time_label_offset));
		valueXOffset = Integer.parseInt(getResources().getString(
				R.string.time_value_offset_x));
		valueYOffset = Integer.parseInt(getResources().getString(
				R.string.time_value_offset_y));
		
		backButton = (Button)findViewById(R.id.alarm_back);
		// Opens alarmclock instead of finishing this activity, the same as the hardware back key
		// in onKeyDown.
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SetAlarmClock.this, alarmclock.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
		});
		
			
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.view_add_alarm, null);

		// The popup fills the whole screen, so its rl_view_add backdrop covers everything outside
		// the type entries.
		mPopupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for the outside-touch setting below to dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
		mPopupWindow.update();
		
		mPopupWindow.setTouchable(true);
		// Being focusable lets the popup take key events, including back, while it is showing.
		mPopupWindow.setFocusable(true);
	
		RelativeLayout rlAdd = (RelativeLayout) popView.findViewById(R.id.rl_view_add);
		LinearLayout llGetup = (LinearLayout) popView.findViewById(R.id.ll_getup);
		LinearLayout llClock = (LinearLayout) popView.findViewById(R.id.ll_clock);
		LinearLayout llBirthday = (LinearLayout) popView.findViewById(R.id.ll_birthday);
		LinearLayout llMedicine = (LinearLayout) popView.findViewById(R.id.ll_medicine);
		LinearLayout llDating = (LinearLayout) popView.findViewById(R.id.ll_dating);
		
		// The backdrop and the five type entries share one listener, which tells them apart by
		// view id.
		rlAdd.setOnClickListener(onClickListener);
		llGetup.setOnClickListener(onClickListener);
		llClock.setOnClickListener(onClickListener);
		llBirthday.setOnClickListener(onClickListener);
		llMedicine.setOnClickListener(onClickListener);
		llDating.setOnClickListener(onClickListener);
	}
	
	
	OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			// The plain clock type is sent when no branch sets one; the ll_clock entry relies on
			// this.
			int type = AlarmConstants.ALARM_TYPE_CLOCK;
			// Dismissed before the switch, so every entry closes the popup, including the
			// backdrop, which then returns without starting anything.
			mPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.rl_view_add:
				return;
			case R.id.ll_getup:
				type = AlarmConstants.ALARM_TYPE_GETUP;
				intent = new Intent(SetAlarmClock.this, SetAlarm.class);
				break;	
			case R.id.ll_clock:
				intent = new Intent(SetAlarmClock.this, SetAlarm.class);
				break;
			case R.id.ll_birthday:
				type = AlarmConstants.ALARM_TYPE_BIRTHDAY;
				intent = new Intent(SetAlarmClock.this, SetBirthdayActivity.class);
				break;
			case R.id.ll_medicine:
				type = AlarmConstants.ALARM_TYPE_MEDECINE;
				intent = new Intent(SetAlarmClock.this, SetMedicineClock.class);
				break;
			case R.id.ll_dating:
				type = AlarmConstants.ALARM_TYPE_DATING;
				intent = new Intent(SetAlarmClock.this, SetAlarm.class);
				break;				
			default:
				break;
			}
			
			// A null alarmInfo is passed, unlike editAlarmActivity, which passes the chosen entry.
			// The type extra is only sent from this popup.
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarmInfo", null);
			bundle.putInt("type", type);
			McLog.e("put type:"+type);
			intent.putExtras(bundle);
			
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	};
	
	private void showPopupWindow(View parent) {
		// The guard keeps a second tap from showing the popup again while it is already open. The
		// parent view is only used to find the window it attaches to, and the popup is centred.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	

	/**
	 * Maps the composer icon index to an editor: 0 to SetAlarm, 1 to SetBirthdayActivity and 2 to
	 * SetMedicineClock. Unlike the popup, it sends no type extra.
	 */
	private void startNewAlarmActivity(int position) {
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(this, SetAlarm.class);
			break;
		
		case 1:
			intent = new Intent(this, SetBirthdayActivity.class);
			break;

		case 2:
			intent = new Intent(this, SetMedicineClock.class);
			break;
		default:
			break;
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarmInfo", null);
		intent.putExtras(bundle);
		
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	
	/**
	 * 根据类型进入不同的activity
	 * @param position
	 */
	private void editAlarmActivity(int position) {
		Intent intent = null;
		// The position must be below alarmList.size(). The click handlers only call this in that
		// case, because the row at index size opens the popup instead.
		AlarmInfo alarmInfo = SetAlarmClock.alarmAdapter.alarmList.get(position);
		int type = alarmInfo.getType();
		// Birthday and medicine alarms have their own editors; every other type, including the
		// wake-up, dating and plain types, uses SetAlarm.
		if(type == AlarmConstants.ALARM_TYPE_BIRTHDAY){
			intent = new Intent(this, SetBirthdayActivity.class);
		}else if(type == AlarmConstants.ALARM_TYPE_MEDECINE){
			intent = new Intent(this, SetMedicineClock.class);
		}else{
			intent = new Intent(this, SetAlarm.class);
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarmInfo", alarmInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	/**
	 * 删除闹钟
	 * @param position
	 */
	private void deleteAlarm(final int position) {
		// The entry is read when "yes" is pressed, not when the dialog opens, by the position
		// captured here.
		new HuzAlertDialog.Builder(this).setTitle("删除闹钟").setMessage("确定删除此闹钟么？")
				.setPositiveButton("是",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AlarmInfo alarmInfo = SetAlarmClock.alarmAdapter.alarmList.get(position);
						int getId = alarmInfo.getId();
						// Medicine alarms occupy four consecutive ids starting at the stored id, so
						// all four entries are removed.
						if (alarmInfo.getType() == AlarmConstants.ALARM_TYPE_MEDECINE) {
							// With a stored id of 100, the calls remove 100, 101, 102 and 103.
							CocosInterface.DeleteAlarm(getId);
							getId++;
							CocosInterface.DeleteAlarm(getId);
							getId++;
							CocosInterface.DeleteAlarm(getId);
							getId++;
							CocosInterface.DeleteAlarm(getId);
						} else {
							CocosInterface.DeleteAlarm(getId);
						}

						// When the message equals this fixed label, the notification posted under
						// the alarm's stored id is also cancelled. That uses getId() again, not
						// the incremented local copy.
						if ("延迟闹钟".equals(alarmInfo.getMessage())) {
							LockScreen.getNotificationManager(SetAlarmClock.this).cancel(alarmInfo.getId());
						}
						
						// Rebuilds the adapter so the list reflects the deletion.
						fillAlarm();
					}
				}).setNegativeButton("否", null).show();
	}

	private void fillAlarm() {
		alarmListView = (ListView) findViewById(R.id.alarmlistView);
		
		// A new adapter is built on every call, so the list is re-read after returning from an
		// editor or after a delete.
		alarmAdapter = new AlarmClockAdapter(this, isFirstRun);
		if (isDeleteAlarm) {
			isDeleteAlarm = false;
		}
		alarmListView.setAdapter(alarmAdapter);
		alarmListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The list holds one extra row past the alarms. With 3 alarms, rows 0 to 2 open
				// their editor and row 3 opens the type popup.
				if (pos == alarmAdapter.alarmList.size()) {
					showPopupWindow(view);
				} else {
					editAlarmActivity(pos);
				}
			}
		});

		// 删除闹钟
		alarmListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				// 添加闹钟时 选择类型
				if (pos == alarmAdapter.alarmList.size()) {
					showPopupWindow(view);
				} else {
					AlertDialog.Builder listDia = new AlertDialog.Builder(
							SetAlarmClock.this);
					listDia.setItems(R.array.alarmoperation,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Item 0 of the alarmoperation array edits the alarm. Any
									// other item deletes it.
									if (which == 0) {
										editAlarmActivity(pos);
									} else {
										deleteAlarm(pos);
									}
								}
							});
					listDia.show();
				}
				// The long press is consumed, so the click listener does not also open the editor.
				return true;
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Refilling here, rather than in onCreate, picks up alarms that the editor screens
		// changed.
		fillAlarm();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		// Reports a pause to the analytics agent when an options panel closes.
		MobclickAgent.onPause(this);
	}
	
	private void setListener() {
		// A tap on the dimmed overlay closes the fan the same way the toggle's close branch does,
		// and flips areButtonsShowing to match.
		alarmListLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alarmListLayout.setVisibility(View.GONE);
				alarmListLayout.setBackgroundColor(Color.TRANSPARENT);
				MyAnimations.startAnimationsOut(composerButtonsWrapper, 250);   
                // Passes the reverse pair from the opening call (-225 to 0), so the icon returns
                // to its rest angle.
                composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
                        .getRotateAnimation(-225, 0, 250));
                areButtonsShowing = !areButtonsShowing;
			}
		});

		setMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Logs an analytics event before opening the settings screen.
		    	MobclickAgent.onEvent(SetAlarmClock.this, "SetMoreShow");
				Intent intent = new Intent(SetAlarmClock.this, SetMoreActivity.class);  
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		composerButtonsShowHideButtonIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击显示 和 隐藏按钮
				if (!areButtonsShowing) {
					// Opening dims the list with the mengban drawable. Closing resets the overlay
					// to transparent and hides it.
					alarmListLayout.setBackgroundResource(R.drawable.mengban);
					alarmListLayout.setVisibility(View.VISIBLE);
					MyAnimations.startAnimationsIn(composerButtonsWrapper, 250);
					composerButtonsShowHideButtonIcon
							.startAnimation(MyAnimations.getRotateAnimation(0,
									-225, 250));
				} else {
					alarmListLayout.setBackgroundColor(Color.TRANSPARENT);
					alarmListLayout.setVisibility(View.GONE);
					MyAnimations.startAnimationsOut(composerButtonsWrapper, 250);
					composerButtonsShowHideButtonIcon
							.startAnimation(MyAnimations.getRotateAnimation(-225,
									0, 250));
				}
				areButtonsShowing = !areButtonsShowing;
			}
		});

		// Every child of composerButtonsWrapper is cast to ImageView, so adding a child of another
		// view type would throw ClassCastException. The child index becomes the position passed to
		// startNewAlarmActivity.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			// Copied into a final local so that the anonymous listener can capture the index of
			// this loop pass.
			final int pos = i;
			final ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(i);
			smallIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(-225, 0, 250));
					// The fan is treated as closed as soon as an icon is tapped, before its
					// animation finishes.
					areButtonsShowing = !areButtonsShowing;   
                    // Reset alarm button,and then start the alarm setting.  
                    Animation animation = MyAnimations.getMaxAnimation(300);  
                    animation.setAnimationListener(new AnimationListener() { 
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }  
  
                            @Override 
                            public void onAnimationRepeat(Animation animation) {
                            }  
  
                            @Override  
                            public void onAnimationEnd(Animation animation) { 
                                // Called with a duration of 1, so the fan collapses at once once
                                // the icon's own animation ends, before the editor opens.
                                MyAnimations.startAnimationsOut(composerButtonsWrapper, 1);
                                alarmListLayout.setVisibility(View.GONE);
                                startNewAlarmActivity(pos);
                            }
                     });  
                     smallIcon.startAnimation(animation); 
				}

			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press event is handled here. Repeats from a held key go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, alarmclock.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Returning true consumes the key, so the default back handling does not also finish
			// this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
