/*
 * Shows a swipeable month calendar with the user's enabled alarms grouped by day, and opens an
 * editor for an existing alarm or starts a new one. On each resume, getAlarmData fetches all
 * alarms and turns each into a CalendarAlarmInfo. Each is dated by its one-time trigger, by
 * SetRepeatAlarm.calculateAlarm for repeating alarms, or by the current time for the radio-1
 * medicine case; the list is then sorted and grouped in dateMap by yyyy-MM-dd. That map feeds the
 * three grid adapters and the icon strip under the calendar. A ViewFlipper holds the shown month
 * and its two neighbours: a fling moves the month counters and calStartDate at once, and the grids
 * are rebuilt around the new month when the incoming slide animation ends. Tapping a day records
 * currentDate and currentDateString, which choose the icons shown and the date handed to a new
 * alarm's editor.
 */
package com.evtatra.alarm.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.activity.SetAlarm;
import com.evtatra.alarm.activity.SetBirthdayActivity;
import com.evtatra.alarm.activity.SetMedicineClock;
import com.evtatra.alarm.adapter.CalendarGridView;
import com.evtatra.alarm.adapter.CalendarGridViewAdapter;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.util.CalendarListSort;
import com.evtatra.alarm.util.DisplayUtil;
import com.evtatra.alarm.util.NumberHelper;
import com.evtatra.alarm.util.SetRepeatAlarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.liushui.mycommons.android.log.McLog;

/**
 * 日历页
 */
public class CalendarActivity extends Activity implements OnTouchListener {


	GestureDetector mGesture = null;// 这是一个用于检测手势的公共类
	private Context mContext = this;

	private TextView mDayMessage;


	private ViewFlipper viewFlipper;
	private RelativeLayout mCalendarMainLayout;
	private LinearLayout mAlarmClockLayout;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private CalendarGridView currentGridView;
	private CalendarGridView firstGridView;
	private CalendarGridView lastGridView;

	private CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter firstGridAdapter;
	private CalendarGridViewAdapter lastGridAdapter;

	/**
	 * First day of the month currently displayed; after the first grid build it is the same object
	 * as the static calSelected, so changes made while swiping are still there on the next resume.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Static, so it outlives one activity instance; onCreate sets it to 0 millis so a freshly
	 * created screen starts on today's month rather than the last one viewed.
	 */
	private static Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Zero-based like Calendar.MONTH (0 = January); it is kept in step with calStartDate by
	 * updateStartDateForMonth and the two set*ViewItem methods.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;
	private Date currentDate;// 当前点击的日期
	private int iFirstDayOfWeek = Calendar.MONDAY;
	/**
	 * Grid cell index of the last tapped day, or -1 when nothing has been tapped yet.
	 */
	private int position = -1;

	/**
	 * Used as the ViewFlipper's id so the divider below can be placed with RelativeLayout.BELOW;
	 * the grids reuse it, but that rule only resolves against direct children of the layout.
	 */
	private static final int CAL_LAYOUT_ID = 55;
	/**
	 * Both thresholds are compared with raw MotionEvent x distances and fling velocities, in
	 * pixels, with no density scaling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;// 手势的最小距离
	private static final int SWIPE_THRESHOLD_VELOCITY = 120;// 手势的最小速度

	/**
	 * Keyed by "yyyy-MM-dd", the same format as CalendarAlarmInfo.dayTime and currentDateString;
	 * each list keeps the sorted order from getAlarmData.
	 */
	private Map<String, List<CalendarAlarmInfo>> dateMap;
	private ALARMDATA[] alarmDataArray;
	private PopupWindow mPopupWindow;
	private String currentDateString;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the three grids goes through the detector, so taps and flings are both
		// handled by GestureListener.
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_calendar);

		// Resets the shared static selection so getCalendarStartDate falls back to the current
		// time for this new instance.
		calSelected.setTimeInMillis(0);

		initView();
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		mGesture = new GestureDetector(this, new GestureListener());

		initPopupWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh map is needed before getAlarmData, which only adds to it; the order here matters
		// because the icon strip and the adapters built by generateContetView both read the filled
		// map.
		dateMap = new HashMap<String, List<CalendarAlarmInfo>>();
		getAlarmData();
		updateAlarmClockLayout();
		generateContetView(mCalendarMainLayout);
	}

	/**
	 * 初始化View视图
	 * */
	private void initView() {
		mDayMessage = (TextView) findViewById(R.id.day_message);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		mAlarmClockLayout = (LinearLayout) findViewById(R.id.calendar_bottom);
		Button backButton = (Button) findViewById(R.id.title_back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * Rebuilds the strip under the calendar: one icon per alarm on the selected day, in sorted
	 * order, followed by the "+" button. Until a day is tapped, currentDateString is null and only
	 * "+" appears.
	 */
	private void updateAlarmClockLayout() {
		mAlarmClockLayout.removeAllViews();
		// One LayoutParams instance is shared by every icon, giving each the same 10 dp right
		// margin.
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = DisplayUtil.dip2px(10);

		// 加载选中日期的闹铃
		if (!TextUtils.isEmpty(currentDateString) && dateMap!=null && dateMap.size()>0 &&dateMap.containsKey(currentDateString)) {
			List<CalendarAlarmInfo> currentList = dateMap
					.get(currentDateString);
			int size = currentList.size();
			for (int i = 0; i < size; i++) {
				final CalendarAlarmInfo info = currentList.get(i);
				ImageView iv = (ImageView) View.inflate(this,
						R.layout.item_calendar_alarm, null);
				iv.setTag(info);
				// These match the types assigned in getAlarmData; anything else is drawn as a plain
				// clock.
				switch (info.type) {
				case AlarmConstants.ALARM_TYPE_BIRTHDAY:// 生日
					iv.setBackgroundResource(R.drawable.ic_birthday_bg);
					iv.setImageResource(R.drawable.ic_birthday);
					break;
				case AlarmConstants.ALARM_TYPE_MEDECINE:// 吃药
					iv.setBackgroundResource(R.drawable.ic_medicine_bg);
					iv.setImageResource(R.drawable.ic_medicine);
					break;
				case AlarmConstants.ALARM_TYPE_DATING:// 约会
					iv.setBackgroundResource(R.drawable.ic_dating_bg);
					iv.setImageResource(R.drawable.ic_dating);
					break;
				case AlarmConstants.ALARM_TYPE_GETUP:// 起床
					iv.setBackgroundResource(R.drawable.ic_getup_bg);
					iv.setImageResource(R.drawable.ic_getup);
					break;
				default:// 闹铃
					iv.setBackgroundResource(R.drawable.ic_clock_bg);
					iv.setImageResource(R.drawable.ic_clock);
					break;
				}
				mAlarmClockLayout.addView(iv, lp);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the editor for the stored alarm behind this icon; see
						// editAlarmActivity for how the screen is chosen.
						editAlarmActivity(info.alarmInfo);
					}
				});
			}
		}

		// 添加“+”图标按钮
		ImageView ivAdd = (ImageView) View.inflate(this,
				R.layout.item_calendar_alarm, null);
		// Clearing the background leaves only the plus image, unlike the alarm icons, which get a
		// coloured backdrop.
		ivAdd.setBackgroundResource(0);
		ivAdd.setImageResource(R.drawable.ic_add_alarm);
		mAlarmClockLayout.addView(ivAdd, lp);
		ivAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}

	/**
	 * Builds the full-screen chooser once; it is reused on every "+" tap, and each of its entries
	 * shares onClickListener.
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_add_alarm,
				null);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Needs a background drawable together with the outside-touch and focus flags below so a
		// touch outside its content can close it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

		RelativeLayout rlAdd = (RelativeLayout) view
				.findViewById(R.id.rl_view_add);
		LinearLayout llGetup = (LinearLayout) view.findViewById(R.id.ll_getup);
		LinearLayout llClock = (LinearLayout) view.findViewById(R.id.ll_clock);
		LinearLayout llBirthday = (LinearLayout) view
				.findViewById(R.id.ll_birthday);
		LinearLayout llMedicine = (LinearLayout) view
				.findViewById(R.id.ll_medicine);
		LinearLayout llDating = (LinearLayout) view.findViewById(R.id.ll_dating);

		rlAdd.setOnClickListener(onClickListener);
		llGetup.setOnClickListener(onClickListener);
		llClock.setOnClickListener(onClickListener);
		llBirthday.setOnClickListener(onClickListener);
		llMedicine.setOnClickListener(onClickListener);
		llDating.setOnClickListener(onClickListener);
	}

	private void showPopupWindow(View v) {
		// Guards against showing the same popup twice when "+" is tapped repeatedly.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * 添加按钮监听事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The plain clock type is the default. The ll_clock case leaves it unchanged.
			int type = AlarmConstants.ALARM_TYPE_CLOCK;
			Intent intent = null;
			// Dismissed before the switch, so tapping the backdrop (rl_view_add) only closes the
			// chooser.
			mPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.rl_view_add:
				return;
			case R.id.ll_getup://起床
				type = AlarmConstants.ALARM_TYPE_GETUP;
				intent = new Intent(CalendarActivity.this, SetAlarm.class);
				break;
			case R.id.ll_clock:// 闹铃
				intent = new Intent(CalendarActivity.this, SetAlarm.class);
				break;
			case R.id.ll_birthday://生日
				type = AlarmConstants.ALARM_TYPE_BIRTHDAY;
				intent = new Intent(CalendarActivity.this,
						SetBirthdayActivity.class);
				break;
			case R.id.ll_medicine://吃药
				type = AlarmConstants.ALARM_TYPE_MEDECINE;
				intent = new Intent(CalendarActivity.this, SetMedicineClock.class);
				break;
			case R.id.ll_dating://约会
				type = AlarmConstants.ALARM_TYPE_DATING;
				intent = new Intent(CalendarActivity.this, SetAlarm.class);	
				break;
			default:
				break;
			}
			Bundle bundle = new Bundle();
			// A null alarmInfo goes to the editor for a new alarm, whereas editAlarmActivity
			// passes the existing one under the same key.
			bundle.putSerializable("alarmInfo", null);
			// The date is passed only after a day has been tapped; it uses a Chinese
			// year-month-day pattern, unlike the yyyy-MM-dd map keys.
			if (currentDate != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String dateString = sdf.format(currentDate);
				bundle.putString("dateString", dateString);
			}
			bundle.putInt("type", type);
			McLog.e("put type:" + type);
			intent.putExtras(bundle);
			startActivity(intent);// 跳转
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	};

	/**
	 * Only enabled alarms are shown. A medicine alarm with radio 1 is placed at the current time,
	 * and any other medicine alarm is left out. All others are dated from their one-time or repeat
	 * settings and typed as birthday, dating, get-up or plain clock. The list is then sorted and
	 * appended into dateMap; if the fetched array is null, dateMap stays empty.
	 */
	private void getAlarmData() {
		alarmDataArray = CocosInterface.GetAllAlarmData();
		long currentTime = System.currentTimeMillis();

		List<CalendarAlarmInfo> dateList = new ArrayList<CalendarActivity.CalendarAlarmInfo>();
		if (alarmDataArray != null) {
			int count = alarmDataArray.length;
			for (int i = 0; i < count; i++) {
				ALARMDATA alarmData = alarmDataArray[i];
				if (alarmData.enabled) {
					int type = AlarmConstants.ALARM_TYPE_CLOCK;
					if (alarmData.type == AlarmConstants.ALARM_TYPE_MEDECINE && alarmDataArray[i].radio == 1) {// 吃药闹铃，不用管星期
						type = AlarmConstants.ALARM_TYPE_MEDECINE;
						dateList.add(new CalendarAlarmInfo(
								alarmDataArray[i].id, type, new Date(currentTime),
								new AlarmInfo(alarmDataArray[i])));
						McLog.e("吃药闹钟time：" + currentTime);
					} else if (!(alarmData.type == AlarmConstants.ALARM_TYPE_MEDECINE && alarmData.radio != 1)) {
						// 其他，日期有以下几种：每天，每周，一次性
						int daysOfWeek = alarmData.daysofweek;// 一次性为0
						int hour = alarmData.hour;
						int minutes = alarmData.minutes;
						int isHoliday = alarmData.news;
						long time;
						// daysofweek 0 marks a one-time alarm with an absolute trigger time; any
						// other value goes to SetRepeatAlarm.calculateAlarm together with the
						// hour, minutes and the holiday flag.
						if (daysOfWeek == 0) {// 一次性闹铃
							String alarmTime = String
									.valueOf(alarmDataArray[i].alarmtime);
							// alarmtime is held in seconds; appending "000" turns it into
							// milliseconds, for example 1500000000 becomes 1500000000000.
							time = Long.parseLong(alarmTime + "000");
							McLog.e("一次性闹钟time：" + time);
						} else {// 重复闹铃
							Calendar calendar = SetRepeatAlarm
									.calculateAlarm(hour, minutes, daysOfWeek,
											isHoliday);
							time = calendar.getTime().getTime();
							McLog.e("time = " + time);
						}
						if (alarmData.type == AlarmConstants.ALARM_TYPE_BIRTHDAY) {// 生日
							type = AlarmConstants.ALARM_TYPE_BIRTHDAY;
							McLog.e("生日闹钟time：" + time);
						} else if (alarmData.radio == AlarmConstants.ALARM_TYPE_DATING) {// 约会
							type = AlarmConstants.ALARM_TYPE_DATING;
							McLog.e("约会闹钟time：" + time);
						} else if (alarmData.radio == AlarmConstants.ALARM_TYPE_GETUP) {// 起床
							type = AlarmConstants.ALARM_TYPE_GETUP;
							McLog.e("起床闹钟time：" + time);
						} else {
							type = AlarmConstants.ALARM_TYPE_CLOCK;
							McLog.e("闹钟time：" + time);
						}
						dateList.add(new CalendarAlarmInfo(
								alarmDataArray[i].id, type, new Date(time),
								new AlarmInfo(alarmDataArray[i])));
					}
				}
			}
			McLog.e("排序前：" + dateList.toString());
			// 进行排序
			Collections.sort(dateList, CalendarListSort.comparator);
			McLog.e("排序后：" + dateList.toString());

			// 根据日期封装成map
			for (int i = 0, size = dateList.size(); i < size; i++) {
				CalendarAlarmInfo info = dateList.get(i);
				String dayTime = info.dayTime;
				McLog.e("dayTime:" + dayTime);
				McLog.e("type:" + info.type);
				// The first alarm of a day creates that day's list; later ones for the same
				// dayTime are appended to it.
				if (dateMap.containsKey(dayTime)) {
					dateMap.get(dayTime).add(info);
				} else {
					List<CalendarAlarmInfo> list = new ArrayList<CalendarAlarmInfo>();
					list.add(info);
					dateMap.put(dayTime, list);
				}
			}
		}
	}

	/**
	 * Recreates the flipper on every call, so its old grids and listeners are dropped with the
	 * layout's other children.
	 */
	private void generateContetView(RelativeLayout layout) {
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);

		// The month to show comes from getCalendarStartDate, and updateStartDateForMonth then
		// copies its month and year into the counters that CreateGirdView reads.
		calStartDate = getCalendarStartDate();
		updateStartDateForMonth();

		layout.removeAllViews();

		CreateGirdView();
		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(viewFlipper,params_cal);
			// A 1 px full-width strip is placed directly below the calendar through the BELOW rule
			// on CAL_LAYOUT_ID.
			LinearLayout br=new LinearLayout(this);
			RelativeLayout.LayoutParams params_br=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			params_br.addRule(RelativeLayout.BELOW, CAL_LAYOUT_ID);
			layout.addView(br,params_br);
	}

	/**
	 * Builds three adapters over the same dateMap: the previous, displayed and next month. They
	 * are added as displayed, next, previous, so showNext moves to the next month and showPrevious
	 * wraps round to the previous one. A fling only animates to a neighbour; this method then runs
	 * again and puts the new month back at index 0.
	 */
	private void CreateGirdView() {

		firstGridView = null;
		currentGridView = null;
		lastGridView = null;

		Calendar firstCalendar = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		Calendar lastCalendar = Calendar.getInstance();
		// Each grid gets its own Calendar copy, so the month shifts below leave calStartDate
		// unchanged.
		firstCalendar.setTime(calStartDate.getTime());
		currentCalendar.setTime(calStartDate.getTime());
		lastCalendar.setTime(calStartDate.getTime());

		firstGridView = new CalendarGridView(mContext);
		firstCalendar.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(this, firstCalendar,dateMap);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		currentGridView = new CalendarGridView(mContext);
		currentGridAdapter = new CalendarGridViewAdapter(this, currentCalendar,dateMap);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);

		lastGridView = new CalendarGridView(mContext);
		lastCalendar.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(this, lastCalendar,dateMap);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		// 触摸事件交给自定义的GestureListener处理
		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);
		// 加入ViewFlipper中
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);

		// A tapped cell index only means the same date within the same month, so the highlight is
		// restored only when currentDate is in the displayed year and month; the +1 on both sides
		// of the month test cancels out.
		if (position != -1 && currentDate != null) {
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTime(currentDate);
			McLog.e("currentCalendar.get(Calendar.YEAR):" + currentCal.get(Calendar.YEAR)+
					"currentCalendar.get(Calendar.MONTH):" + (currentCal.get(Calendar.MONTH) + 1));
			if(currentCal.get(Calendar.YEAR) == mMonthViewCurrentYear
					&& currentCal.get(Calendar.MONTH) + 1 ==(mMonthViewCurrentMonth + 1)){
				currentGridAdapter.setSelectedDate(position);
				currentGridAdapter.notifyDataSetChanged();
			}
		}
		// Aliases the static selection to calStartDate, so later swipes that change calStartDate
		// also change calSelected.
		calSelected = calStartDate;
		McLog.e("滑动之后的日期：" + calSelected.toString());

		String s = String.valueOf(mMonthViewCurrentYear) + "-"
				+ NumberHelper.LeftPad_Tow_Zero(mMonthViewCurrentMonth + 1);
		mDayMessage.setText(s);
	}

	/**
	 * Steps back one month; January (0) wraps to December (11) of the previous year.
	 */
	private void setPrevViewItem() {
		mMonthViewCurrentMonth--;
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// Pinning the day to 1 keeps a day such as the 31st from spilling into the following month
		// when the target month is shorter.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

	}

	/**
	 * Steps forward one month; December (11) wraps to January (0) of the next year. The day is
	 * pinned to 1 for the same reason as in setPrevViewItem.
	 */
	private void setNextViewItem() {
		mMonthViewCurrentMonth++;
		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		McLog.e("setNextViewItem mMonthViewCurrentMonth:" + mMonthViewCurrentMonth);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

	}

	private void updateStartDateForMonth() {
		McLog.e("updateStartDateForMonth: calStartdATA:" + calStartDate.toString());
		
		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		McLog.e("updateStartDateForMonth mMonthViewCurrentMonth:" + mMonthViewCurrentMonth);
		String s = String.valueOf(mMonthViewCurrentYear) + "-"
				+ NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);
		mDayMessage.setText(s);
	}

	/**
	 * Also refreshes calToday and sets Monday as the first day of the week. When calSelected is
	 * still 0 it moves calStartDate to now; otherwise calStartDate becomes the very same object as
	 * calSelected, so the previously viewed month comes back.
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else
			calStartDate = calSelected;
		McLog.e("回来显示的日期：" + calStartDate.toString());
		return calStartDate;
	}


	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			// Only the incoming animations trigger a rebuild, so each swipe rebuilds the grids
			// once and not also when the outgoing one ends.
			if (animation == slideLeftIn || animation == slideRightIn)
				CreateGirdView();
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	class GestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			McLog.e("onFling===e1:" + e1.getX());
			McLog.e("onFling===e2:" + e2.getX());
			McLog.e("onFling===velocityX:" + velocityX);

			boolean result = false;
			// 切换Gridview
			if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();
				setNextViewItem();// 向左移动时，月份加一
				result = true;
			} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
				viewFlipper.showPrevious();
				setPrevViewItem();// 向右移动时，月份减一
				result = true;
			}
			return result;
		}

		@Override
		// “点击一个日期”后重新绘制gridview
		public boolean onSingleTapUp(MotionEvent e) {
			// pointToPosition gives -1 when the touch is not on a cell, and then nothing changes.
			position = currentGridView.pointToPosition((int) e.getX(), (int) e
					.getY());
			if (position != -1) {
				currentGridAdapter.setSelectedDate(position);
				currentGridAdapter.notifyDataSetChanged();
				// The adapter's items are Dates; formatting one as yyyy-MM-dd gives the dateMap
				// key that the icon strip looks up.
				currentDate = (Date) currentGridAdapter.getItem(position);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				currentDateString = sdf.format(currentDate);
				updateAlarmClockLayout();
				McLog.d("onSingleTapUp -  pos=" + position);
			}
			// Returns false so the tap is not reported as consumed.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			McLog.e("onScroll===distanceX:" + distanceX);
			return false;
		}
	}

	/**
	 * One alarm placed on the calendar. dayTime, the yyyy-MM-dd grouping key, and dateLong, in
	 * milliseconds, are both derived from date in the constructor, so date must not be null.
	 */
	public static class CalendarAlarmInfo {
		public int id;
		public int type;
		public Date date;
		public long dateLong;
		public String dayTime;
		public AlarmInfo alarmInfo;

		@SuppressLint("SimpleDateFormat")
		public CalendarAlarmInfo(int id, int type, Date date, AlarmInfo alarmInfo) {
			this.id = id;
			this.type = type;
			this.date = date;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			this.dayTime = sdf.format(date);
			this.alarmInfo = alarmInfo;
			dateLong = date.getTime();
		}

		@Override
		public String toString() {
			return "CalendarAlarmInfo [id=" + id + ", type=" + type + ", date="
					+ date + ", dateLong=" + dateLong + ", dayTime=" + dayTime
					+ ", alarmInfo=" + alarmInfo + "]";
		}
	}

	/**
	 * 跳转编辑闹铃界面
	 * */
	private void editAlarmActivity(AlarmInfo alarmInfo) {
		Intent intent = null;
		// The type read from the stored alarm decides which editor opens. Dating and get-up
		// alarms share SetAlarm with plain clocks.
		int type = alarmInfo.getType();
		if (type == AlarmConstants.ALARM_TYPE_BIRTHDAY) {// 生日
			intent = new Intent(CalendarActivity.this, SetBirthdayActivity.class);
		} else if (type == AlarmConstants.ALARM_TYPE_MEDECINE) {// 吃药
			intent = new Intent(CalendarActivity.this, SetMedicineClock.class);
		} else {
			intent = new Intent(CalendarActivity.this, SetAlarm.class);
		}

		// The stored alarm travels under the same "alarmInfo" key that the add path fills with
		// null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarmInfo", alarmInfo);
		intent.putExtras(bundle);
		startActivity(intent);// 跳转
		overridePendingTransition(R.anim.fade,R.anim.hold);
	}
}
