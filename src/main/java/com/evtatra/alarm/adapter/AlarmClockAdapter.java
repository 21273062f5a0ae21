/*
 * Builds the alarm list screen from the native alarm store. The constructor reads every alarm
 * through CocosInterface, filters them and turns each into an AlarmInfo, works out how many days
 * away its next ring is, deletes one-time alarms that have passed, sorts the list and marks where
 * each timeline header starts, then broadcasts whether any alarm is enabled. getView draws one row
 * per AlarmInfo plus a trailing "add alarm" row, and each row's switch listener writes the toggled
 * state back to the store and re-sorts. alarmList is the shared state: the constructor fills it,
 * getView and the listener read and reorder it, and SetAlarmClock reaches it through its static
 * alarmAdapter. Each first-run guide popup is shown once, tracked by a flag in the "share"
 * preferences.
 */
package com.evtatra.alarm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.SetAlarmClock;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.util.AlarmListSort;
import com.evtatra.alarm.util.DateUtil;
import com.evtatra.alarm.util.DisplayUtil;
import com.evtatra.alarm.util.SetRepeatAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.liushui.mycommons.android.log.McLog;

@SuppressLint("SimpleDateFormat")
public class AlarmClockAdapter extends BaseAdapter {
	/**
	 * Holds only the listed alarms, sorted nearest first; getCount adds one more position past its
	 * end for the add row.
	 */
	public List<AlarmInfo> alarmList;
	public Context context;
	private LayoutInflater inflater; // 布局装载器对象
	/**
	 * Scratch reference for the constructor loop; each accepted entry gets a new AlarmInfo, so
	 * after the loop it points at the last one added.
	 */
	public AlarmInfo aInfo;
	/**
	 * Reused by getView for each row it draws; the switch listener declares its own local of the
	 * same name instead.
	 */
	private boolean enabled;// 是否开启
	/**
	 * Timeline group of the previous row during header marking; its starting 0 matches no group.
	 */
	private int lastOther = 0;
	private SharedPreferences sp;
	private PopupWindow checkWindow;
	private PopupWindow addWindow;
	/**
	 * Guides appear only when this is true and fewer than two alarms are listed.
	 */
	private boolean isFirstRun;
	/**
	 * Set when any listed alarm is enabled; it decides the alarmSet extra of the constructor's
	 * broadcast.
	 */
	private boolean hasEnabled;

	@SuppressLint("SimpleDateFormat")
	public AlarmClockAdapter(Context context, boolean isFirstRun) {
		// The "share" preference file keeps the isFirstAdd and isFirstChecked flags that getView
		// reads and clears.
		sp = context.getSharedPreferences("share", context.MODE_PRIVATE);
		this.isFirstRun = isFirstRun;
		// Reset here so the flag reports only deletions made while this adapter is built.
		SetAlarmClock.isDeleteAlarm = false;
		hasEnabled = false;
		this.context = context;
		inflater = LayoutInflater.from(context); // 初始化布局装载器

		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 当前时间的小时
		int hour = calendar.get(Calendar.HOUR_OF_DAY); // 获得小时
		// 当前时间的分钟
		int minute = calendar.get(Calendar.MINUTE); // 获得分钟
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so day_week is 0 for Sunday through 6 for
		// Saturday; it is only logged.
		int day_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Each alarm's ring day is taken as a DAY_OF_YEAR and compared with this to get an offset
		// in days.
		int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
		McLog.e("今天是星期---" + day_week);
		McLog.e("nowDay:" + nowDay);
		alarmList = new ArrayList<AlarmInfo>(); // 初始化要显示的数据集合
		// When this returns null the list stays empty and no ALARM_CHANGED broadcast is sent.
		ALARMDATA[] alarmDataArray = CocosInterface.GetAllAlarmData();
		if (alarmDataArray != null) {
			for (int i = 0; i < alarmDataArray.length; i++) { // 遍历系统闹钟时间表
				// Football and world-cup alarms are never listed. A medicine entry is listed only
				// when its radio is 1, so each medicine group shows one row; getView reaches the
				// other members through the ids that follow it.
				if ((alarmDataArray[i].type != AlarmConstants.ALARM_TYPE_FOOTBALL)
						&& (alarmDataArray[i].type != AlarmConstants.ALARM_TYPE_WORLDCUP)
						&& (!((alarmDataArray[i].type == AlarmConstants.ALARM_TYPE_MEDECINE) && (alarmDataArray[i].radio != 1)))) {
					if (alarmDataArray[i].enabled) {
						hasEnabled = true;
					}
					aInfo = new AlarmInfo(); // 初始化闹钟显示对象
					aInfo.setId(alarmDataArray[i].id);
					aInfo.setType(alarmDataArray[i].type);
					aInfo.setEnabled(alarmDataArray[i].enabled);
					aInfo.setTime(toTime(alarmDataArray[i].hour,
							alarmDataArray[i].minutes)); // 设置小时和分钟
					aInfo.setMessage(alarmDataArray[i].message); // 设置要说的话
					aInfo.setDaysOfWeek(alarmDataArray[i].daysofweek); // 设置重复周期
					// 铃声信息格式: "NAME:<名称>PATH:<路径>"
					int nameIndex = alarmDataArray[i].alert.indexOf("NAME:");
					int pathIndex = alarmDataArray[i].alert.indexOf("PATH:");
					int alertLength = alarmDataArray[i].alert.length();
					String ringName = "";
					String ringPath = "";
					if (alertLength > 0) {
						ringName = alarmDataArray[i].alert.subSequence(
								(nameIndex + 5), pathIndex).toString();
						ringPath = alarmDataArray[i].alert.subSequence(
								(pathIndex + 5), alertLength).toString();
					}
					aInfo.setRingName(ringName);
					aInfo.setRingPath(ringPath);
					aInfo.setUnlockType(alarmDataArray[i].unlooktype);
					aInfo.setNews(alarmDataArray[i].news);
					aInfo.setVibrate(alarmDataArray[i].vibrate);
					aInfo.setAlarmtime(alarmDataArray[i].alarmtime);
					aInfo.setAlert(alarmDataArray[i].alert);
					aInfo.setDaysofmonth(alarmDataArray[i].daysofmonth);
					aInfo.setHour(alarmDataArray[i].hour);
					aInfo.setMinutes(alarmDataArray[i].minutes);
					aInfo.setInterval(alarmDataArray[i].interval);
					aInfo.setRadio(alarmDataArray[i].radio);
					// Every row starts hidden; the header pass after sorting decides which rows
					// show their timeline.
					aInfo.setShow(false);
					if (alarmDataArray[i].type != AlarmConstants.ALARM_TYPE_MEDECINE) {
						int daysofweek = alarmDataArray[i].daysofweek;
						// The news field is passed to SetRepeatAlarm.calculateAlarm along with the
						// repeat mask.
						int isWork = alarmDataArray[i].news;
						// 执行一次的闹钟 daysofweek 为 0
						if (daysofweek == 0) {
							// alarmtime holds seconds, and appending "000" turns it into
							// milliseconds, so 86400 becomes 86400000.
							long millis = Long.parseLong(String
									.valueOf(aInfo.getAlarmtime()) + "000");
							Date date = new Date(millis);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy年MM月dd日");
							String dateString = sdf.format(date);
							// In the "yyyy年MM月dd日" text the year is chars 0 to 3, the month chars
							// 5 and 6, and the day chars 8 and 9. A leading '0' is skipped, so a
							// month of "03" is read from char 6 alone as 3.
							int year_ = Integer.parseInt((dateString
									.subSequence(0, 4)).toString());
							int month_;
							if (dateString.charAt(5) == '0') {
								month_ = Integer.parseInt((dateString
										.subSequence(6, 7)).toString());
							} else {
								month_ = Integer.parseInt((dateString
										.subSequence(5, 7)).toString());
							}
							int day_;
							if (dateString.charAt(8) == '0') {
								day_ = Integer.parseInt((dateString
										.subSequence(9, 10)).toString());
							} else {
								day_ = Integer.parseInt((dateString
										.subSequence(8, 10)).toString());
							}
							Calendar newCalendar = Calendar.getInstance();
							// Calendar months start at 0, hence the -1. The time of day stays at
							// now, since only DAY_OF_YEAR is read.
							newCalendar.set(year_, month_ - 1, day_);
							int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);
							McLog.e("newDay:" + newDay);
							// The day of the year is counted on from this year through the years
							// between, so a later year stays ahead and an earlier one stays past.
							// For example, nowDay 360 and 5 January next year give 5 + 365 = 370,
							// an offset of 10 days.
							for (int y = calendar.get(Calendar.YEAR); y < year_; y++) {
								newDay += DateUtil.GetAllDays(y);
							}
							for (int y = year_; y < calendar.get(Calendar.YEAR); y++) {
								newDay -= DateUtil.GetAllDays(y);
							}
							aInfo.setOther(timelineOf(newDay - nowDay));
							// A one-time alarm on an earlier day is deleted, and one for today once
							// its hour and minute are not after now. Alarms whose message is
							// "延迟闹钟" are kept. isDeleteAlarm tells SetAlarmClock that a deletion
							// happened.
							if (aInfo.getOther() <= AlarmConstants.OTHER_TIMELINE_TODAY) {
								if (!"延迟闹钟".equals(alarmDataArray[i].message)) {
									if (newDay < nowDay || aInfo.getHour() < hour) {
										CocosInterface.DeleteAlarm(aInfo
												.getId());
										SetAlarmClock.isDeleteAlarm = true;
									} else if (aInfo.getHour() == hour) {
										if (aInfo.getMinutes() <= minute) {
											CocosInterface.DeleteAlarm(aInfo
													.getId());
											SetAlarmClock.isDeleteAlarm = true;
										}
									}
								}
							}
						} else {
							// For a repeating alarm, calculateAlarm gives the Calendar of its next
							// ring. A DAY_OF_YEAR below today is taken to fall in the next year,
							// so the current year's DateUtil.GetAllDays is added. For example,
							// nowDay 364 and newDay 2 become 367 if that count is 365, an offset
							// of 3 and the three-days group.
							Calendar newCal = SetRepeatAlarm.calculateAlarm(
									alarmDataArray[i].hour,
									alarmDataArray[i].minutes, daysofweek,
									isWork);
							int newDay = newCal.get(Calendar.DAY_OF_YEAR);
							McLog.e("newDay:" + newDay);
							while (newDay < nowDay) {
								newDay += DateUtil.GetAllDays(calendar
										.get(Calendar.YEAR));
							}
							aInfo.setOther(timelineOf(newDay - nowDay));
						}
					} else {
						// Medicine groups always sit under the today header; getView works out
						// their next dose time itself.
						aInfo.setOther(AlarmConstants.OTHER_TIMELINE_TODAY);
					}
					System.out.println("other字段的时间："
							+ valueOfOther(aInfo.getOther()));
					alarmList.add(aInfo);
				}
			}
			// 提醒时间从近到远排序
			Collections.sort(alarmList, AlarmListSort.comparator);
			// After sorting, only the first row of each other group shows the timeline header.
			// lastOther starts at 0 and timelineOf never returns 0, so the first row always shows
			// it.
			for (int list_i = 0; list_i < alarmList.size(); list_i++) {
				if (alarmList.get(list_i).getOther() == lastOther) {
					alarmList.get(list_i).setShow(false);
				} else {
					alarmList.get(list_i).setShow(true);
				}
				lastOther = alarmList.get(list_i).getOther();
			}
			// Hidden football and world-cup entries, and medicine entries other than the one with
			// radio 1, do not count toward the enabled flag sent here.
			if (hasEnabled) {
				Intent alarmChanged = new Intent(
						"android.intent.action.ALARM_CHANGED");
				alarmChanged.putExtra("alarmSet", true);
				context.sendBroadcast(alarmChanged);
			} else {
				Intent alarmChanged = new Intent(
						"android.intent.action.ALARM_CHANGED");
				alarmChanged.putExtra("alarmSet", false);
				context.sendBroadcast(alarmChanged);
			}
		}
	}

	@Override
	public int getCount() {
		// The extra position is the "add alarm" row that getView draws after the last alarm.
		return alarmList.size() + 1;
	}

	@Override
	public AlarmInfo getItem(int pos) {
		// The add row has no AlarmInfo, so its position gives null.
		return pos < alarmList.size() ? alarmList.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		// 创建view
		view = inflater.inflate(R.layout.item_alarm_clock, null);
		final CheckBox CheckEnabled = (CheckBox) view
				.findViewById(R.id.clock_onoff);
		ImageView imgView = (ImageView) view.findViewById(R.id.iv_alarm_img);
		final TextView timeView = (TextView) view.findViewById(R.id.timeDisplay);
		final TextView messageView = (TextView) view
				.findViewById(R.id.messageLabel);
		final TextView weekView = (TextView) view
				.findViewById(R.id.daysOfWeekLabel);
		final TextView timeLineView = (TextView) view
				.findViewById(R.id.timeLineLabel);
		final RelativeLayout timeLineLayout = (RelativeLayout) view
				.findViewById(R.id.timeLineLayout);
		// Position alarmList.size() is the add row, which has no switch and shows a prompt instead
		// of alarm data.
		if (pos == alarmList.size()) {
			// 设置时间轴数据
			timeLineLayout.setVisibility(View.VISIBLE);
			timeLineView.setText("");
			// 设置显示数据
			timeView.setText("添加闹钟");
			messageView.setText("");
			weekView.setText("可添加不同类型的闹钟哦");
			CheckEnabled.setVisibility(View.GONE);
			imgView.setBackgroundResource(0);
			imgView.setImageResource(R.drawable.ic_add_alarm);

			// 首次运行时显示引导界面
			if (isFirstRun && sp.getBoolean("isFirstAdd", true)
					&& alarmList.size() < 2) {
				showPopupWindow(addWindow, view, Gravity.TOP | Gravity.LEFT, R.drawable.guide_list_add, DisplayUtil.dip2px(50), DisplayUtil.dip2px(300));
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirstAdd", false);
				editor.commit();
			}
		} else {
			CheckEnabled.setVisibility(View.VISIBLE);
			CheckEnabled.setEnabled(true);

			// 首次运行时显示引导界面
			if (isFirstRun && sp.getBoolean("isFirstChecked", true)
					&& alarmList.size() < 2) {
				// The switch guide is anchored on the first alarm row that getView builds, then
				// cleared the same way as the add guide.
				showPopupWindow(checkWindow, view, Gravity.TOP | Gravity.RIGHT, R.drawable.guide_list_check, 0, DisplayUtil.dip2px(40));
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirstChecked", false);
				editor.commit();
			}

			final AlarmInfo info = alarmList.get(pos);
			int type = info.getType();

			timeView.setText(info.getTime());
			// With news 1 and mask 31 (Monday to Friday in toWeekLabel's bits), the row shows the
			// statutory workday label instead of the day list.
			if (info.getNews() == 1 && info.getDaysOfWeek() == 31) {
				weekView.setText("法定工作日");
			} else {
				weekView.setText(toWeekLabel(info.getDaysOfWeek()));
			}
			// A one-time alarm (mask 0) shows its date in place of the week label.
			if (info.getDaysOfWeek() == 0) {
				long millis = Long
						.parseLong(String.valueOf(alarmList.get(pos)
								.getAlarmtime()) + "000");
				Date date = new Date(millis);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				weekView.setText(sdf.format(date));
			}
			enabled = info.getEnabled();
			if (enabled) {
				CheckEnabled.setBackgroundResource(R.drawable.on);
			} else {
				CheckEnabled.setBackgroundResource(R.drawable.off);
			}
			// 设置对应的图标
			if (type != AlarmConstants.ALARM_TYPE_FOOTBALL) {
				if (type == AlarmConstants.ALARM_TYPE_BIRTHDAY) {
					imgView.setBackgroundResource(R.drawable.ic_birthday_bg);
					imgView.setImageResource(R.drawable.ic_birthday);
				} else if (type == AlarmConstants.ALARM_TYPE_MEDECINE) {
					imgView.setBackgroundResource(R.drawable.ic_medicine_bg);
					imgView.setImageResource(R.drawable.ic_medicine);
					// 下次吃药时间
					String timeSet = info.getTime(); // 时间
					int id = info.getId(); // id
					int hour1 = info.getHour(); // 小时
					int minute1 = info.getMinutes(); // 分钟
					int hour2 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); // 获得小时
					int minute2 = Calendar.getInstance().get(Calendar.MINUTE);
					enabled = info.getEnabled();
					int count = 0;
					ALARMDATA alarmData;
					while ((!enabled)
							|| (CompareTime(hour1, minute1, hour2, minute2) == 2)) {
						count++;
						if (count == 4) {
							break;
						}
						id++;
						alarmData = CocosInterface.GetAlarmDataByID(id);
						hour1 = alarmData.hour;
						minute1 = alarmData.minutes;
						enabled = alarmData.enabled;
						timeSet = formatTime(hour1, minute1);
					}
					if (count < 4) {
						timeView.setText("吃药提醒");
						weekView.setText("下一次吃药时间： " + timeSet);
					} else {
						timeView.setText("吃药提醒");
						weekView.setText("今天药吃完，感觉好点没.");
					}
					// 同组吃药闹钟中是否有开启的
					id = info.getId();
					count = 0;
					enabled = info.getEnabled();
					while (!enabled) {
						count++;
						if (count == 4) {
							break;
						}
						id++;
						alarmData = CocosInterface.GetAlarmDataByID(id);
						enabled = alarmData.enabled;
					}
					if (count < 4) {
						CheckEnabled.setBackgroundResource(R.drawable.on);
					} else {
						CheckEnabled.setBackgroundResource(R.drawable.off);
					}
				} else {
					if (info.getRadio() == AlarmConstants.ALARM_TYPE_DATING) {
						imgView.setBackgroundResource(R.drawable.ic_dating_bg);
						imgView.setImageResource(R.drawable.ic_dating);
					} else if (info.getRadio() == AlarmConstants.ALARM_TYPE_GETUP) {
						imgView.setBackgroundResource(R.drawable.ic_getup_bg);
						imgView.setImageResource(R.drawable.ic_getup);
					} else {
						imgView.setBackgroundResource(R.drawable.ic_clock_bg);
						imgView.setImageResource(R.drawable.ic_clock);
					}
				}
			}
			messageView.setText(info.getMessage());
			if (info.getShow()) {
				timeLineLayout.setVisibility(View.VISIBLE);

			} else {
				timeLineLayout.setVisibility(View.GONE);
			}

			timeLineView.setText(valueOfOther(alarmList.get(pos).getOther()));

			// 设置监听事件
			CheckEnabled
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Each change flips the row's stored enabled state, and the switch
							// background is set by hand to match.
							int getId = info.getId();
							boolean enabled = info.getEnabled();
							if (!enabled) {
								McLog.e("从关闭到开启");
								enabled = enabled ? false : true;
								info.setEnabled(enabled);
								CheckEnabled
										.setBackgroundResource(R.drawable.on);
								Intent alarmChanged = new Intent(
										"android.intent.action.ALARM_CHANGED");
								alarmChanged.putExtra("alarmSet", true);
								context.sendBroadcast(alarmChanged);
							} else {
								McLog.e("从开启到关闭");
								enabled = enabled ? false : true;
								info.setEnabled(enabled);
								CheckEnabled
										.setBackgroundResource(R.drawable.off);

								// Turning one off scans the whole list, so alarmSet stays true
								// while any other listed alarm is still on.
								boolean haveEnabled = false;
								if (alarmList != null) {
									for (int i = 0; i < alarmList.size(); i++) {
										if (alarmList.get(i).getEnabled()) {
											haveEnabled = true;
											break;
										}
									}
								}
								if (haveEnabled) {
									Intent alarmChanged = new Intent(
											"android.intent.action.ALARM_CHANGED");
									alarmChanged.putExtra("alarmSet", true);
									context.sendBroadcast(alarmChanged);
								} else {
									Intent alarmChanged = new Intent(
											"android.intent.action.ALARM_CHANGED");
									alarmChanged.putExtra("alarmSet", false);
									context.sendBroadcast(alarmChanged);
								}
							}
							// UpdateAlarm takes a whole record, so every field is copied from the
							// AlarmInfo, with the flipped enabled value, to rebuild it.
							int getType = info.getType();
							int getHour = info.getHour();
							int getMinutes = info.getMinutes();
							int getDaysOfWeek = info.getDaysOfWeek();
							int getDaysOfMonth = info.getDaysofmonth();
							int getAlarmTime = info.getAlarmtime();
							boolean getVibrate = info.getVibrate();
							String getMessage = info.getMessage();
							String getAlert = info.getAlert();
							int getUnlockType = info.getUnlockType();
							int getInterval = info.getInterval();
							int getNews = info.getNews();
							int getRaido = info.getRadio();
							int getOther = info.getOther();
							ALARMDATA alarmdata = new ALARMDATA(getId,
									getType, getHour, getMinutes,
									getDaysOfWeek, getDaysOfMonth,
									getAlarmTime, enabled, getVibrate,
									getMessage, getAlert, getUnlockType,
									getInterval, getNews, getRaido, getOther);
							McLog.e("更新一个闹钟");
							CocosInterface.UpdateAlarm(alarmdata);
							// The three group members after a medicine row are read from the store
							// and written back with only enabled changed, so the group switches on
							// or off together.
							if (getType == AlarmConstants.ALARM_TYPE_MEDECINE) {
								for (int i = 1; i <= 3; i++) {
									McLog.e("更新一个闹钟");
									ALARMDATA alarmData = CocosInterface
											.GetAlarmDataByID(getId + i);
									CocosInterface.UpdateAlarm(new ALARMDATA(
											getId + i, getType,
											alarmData.hour, alarmData.minutes,
											alarmData.daysofweek,
											alarmData.daysofmonth,
											alarmData.alarmtime, enabled,
											alarmData.vibrate,
											alarmData.message, alarmData.alert,
											alarmData.unlooktype,
											alarmData.interval,
											alarmData.news, alarmData.radio,
											alarmData.other));
								}
							}

							// This sorts the list of the adapter held in
							// SetAlarmClock.alarmAdapter, and notifyDataSetChanged then redraws
							// the rows.
							Collections
									.sort(SetAlarmClock.alarmAdapter.alarmList,
											AlarmListSort.comparator);
							notifyDataSetChanged(); // 更新数据视图
						}
					});
		}
		return view;
	}

	/**
	 * 将"时"、"分"等小于 10 的转化为"08"等两位数字
	 */
	private String toTime(int hour, int minute) {
		String hourText, minuteText;
		if (hour > 9) {
			hourText = String.valueOf(hour);
		} else {
			hourText = "0" + String.valueOf(hour);
		}
		if (minute > 9) {
			minuteText = String.valueOf(minute);
		} else {
			minuteText = "0" + String.valueOf(minute);
		}
		return hourText + ":" + minuteText;
	}

	/**
	 * 将重复周期的位掩码转化为星期文字
	 */
	private String toWeekLabel(int daysOfWeek) {
		String weekLabel = "";
		if ((daysOfWeek & 1) == 1) {
			weekLabel += "一、";
		}
		if ((daysOfWeek & 2) == 2) {
			weekLabel += "二、";
		}
		if ((daysOfWeek & 4) == 4) {
			weekLabel += "三、";
		}
		if ((daysOfWeek & 8) == 8) {
			weekLabel += "四、";
		}
		if ((daysOfWeek & 16) == 16) {
			weekLabel += "五、";
		}
		if ((daysOfWeek & 32) == 32) {
			weekLabel += "六、";
		}
		if ((daysOfWeek & 64) == 64) {
			weekLabel += "天、";
		}
		if (weekLabel.length() > 0) {
			weekLabel = weekLabel.substring(0, (weekLabel.length() - 1));
			if (("一、二、三、四、五、六、天").equals(weekLabel)) {
				weekLabel = "每天";
			} else if (("一、二、三、四、五").equals(weekLabel)) {
				weekLabel = "工作日";
			} else if (("六、天").equals(weekLabel)) {
				weekLabel = "周末";
			}
		}
		return weekLabel;
	}

	/**
	 * Returns 1 only when the first time is strictly later than the second, otherwise 2. An equal
	 * time counts as 2, so a dose at the current minute is treated as passed.
	 */
	private int CompareTime(int hour1, int minute1, int hour2, int minute2) {
		int result;
		if (hour1 > hour2) {
			result = 1;
		} else if (hour1 < hour2) {
			result = 2;
		} else if (hour1 == hour2) {
			if (minute1 > minute2) {
				result = 1;
			} else if (minute1 < minute2) {
				result = 2;
			} else {
				result = 2;
			}
		} else {
			result = 1;
		}

		return result;
	}

	/**
	 * Pads hour and minute to two digits, giving the same text as toTime for 0 to 59, such as
	 * "09:00".
	 */
	private String formatTime(int hour, int minute) {
		String hour_, minute_;
		if (hour < 10) {
			hour_ = "0" + String.valueOf(hour);
		} else {
			hour_ = String.valueOf(hour);
		}
		if (minute < 10) {
			minute_ = "0" + String.valueOf(minute);
		} else {
			minute_ = String.valueOf(minute);
		}
		return hour_ + ":" + minute_;
	}

	/**
	 * Maps a day offset to its timeline group. For example, 10 falls in 7 to 29 and gives the
	 * one-week group, while any negative offset is folded into today.
	 */
	private int timelineOf(int offsetDay) {
		if (offsetDay >= 0) {
			if (offsetDay == 0) {
				return AlarmConstants.OTHER_TIMELINE_TODAY;
			}
			if (offsetDay == 1) {
				return AlarmConstants.OTHER_TIMELINE_TOMORROW;
			}
			if (offsetDay == 2) {
				return AlarmConstants.OTHER_TIMELINE_TWO_DAYS;
			}
			if (offsetDay >= 3 && offsetDay < 7) {
				return AlarmConstants.OTHER_TIMELINE_THREE_DAYS;
			}
			if (offsetDay >= 7 && offsetDay < 30) {
				return AlarmConstants.OTHER_TIMELINE_ONE_WEEK;
			}
			if (offsetDay >= 30 && offsetDay < 183) {
				return AlarmConstants.OTHER_TIMELINE_ONE_MONTH;
			}
			if (offsetDay >= 183 && offsetDay < 365) {
				return AlarmConstants.OTHER_TIMELINE_HALF_YEAR;
			}
			return AlarmConstants.OTHER_TIMELINE_ONE_YEAR;// 超过365算一年后的
		} else {
			return AlarmConstants.OTHER_TIMELINE_TODAY;// 小于0算今天的
		}
	}

	/**
	 * Maps a timeline number to its header text; any value outside 1 to 8 shows 未知.
	 */
	private String valueOfOther(int other) {
		String timeLine;
		switch (other) {
		case 1:
			timeLine = "今天";
			break;
		case 2:
			timeLine = "明天";
			break;
		case 3:
			timeLine = "后天";
			break;
		case 4:
			timeLine = "三天后";
			break;
		case 5:
			timeLine = "一周后";
			break;
		case 6:
			timeLine = "一个月后";
			break;
		case 7:
			timeLine = "半年后";
			break;
		case 8:
			timeLine = "一年后";
			break;
		default:
			timeLine = "未知";
			break;
		}
		return timeLine;
	}

	/**
	 * Builds a wrap-content guide popup whose background is the given drawable. The background
	 * drawable with outside touch on lets a tap outside dismiss it, and x and y are offsets from
	 * the given gravity corner of the window.
	 */
	private void showPopupWindow(PopupWindow popupWindow, View parent, int gravity, int res, int x, int y) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_guide_popup, null);
		RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.rl_view_guide);
		rlLayout.setBackgroundResource(res);
		popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// getView builds the row before the list attaches it, so the guide shows once it is
		// attached and has a window token.
		final PopupWindow shown = popupWindow;
		parent.post(new Runnable() {
			public void run() {
				shown.showAtLocation(parent, gravity, x, y);
			}
		});
	}
}
