/*
 * Loads holiday and adjusted working dates from Umeng online configuration parameters into two
 * static Calendar lists. setHolidayList fills both lists on first use and registers a listener
 * that rebuilds them whenever configuration data arrives. The getters refetch a list through the
 * application context when it is null or empty. Holidays come from seven named keys, each holding
 * a start date and a day count; working days come from nine numbered keys, each holding one date.
 */
package com.evtatra.alarm.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.evtatra.alarm.AppContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.liushui.mycommons.android.log.McLog;

/**
 * @Description:友盟节假日获取
 */
public class HolidayUtil {
	
	/**
	 * Shared by all callers; the fetch methods only append, so every rebuild first assigns a new
	 * list to avoid duplicate dates.
	 */
	private static List<Calendar> holidayList;
	private static List<Calendar> workDayList;
	private static final String YUANDAN = "yuandan";
	private static final String CHUNJIE = "chunjie";
	private static final String QINGMINGJIE = "qingmingjie";
	private static final String LAODONGJIE = "laodongjie";
	private static final String DUANWUJIE = "duanwujie";
	private static final String ZHONGQIUJIE = "zhongqiujie";
	private static final String GUOQINGJIE = "guoqingjie";
	/**
	 * Joined with 1 through 9 to form the working-day keys, e.g. workDay_3.
	 */
	private static final String WORK_DAY = "workDay_";

	public static void setHolidayList(final Context mContext) {
		// Fetches eagerly only while either list is unset; later calls just register the listener
		// again.
		if(holidayList == null || workDayList == null){
			holidayList = new ArrayList<Calendar>();
			workDayList = new ArrayList<Calendar>();
			getUmengHolidayList(mContext);
			getUmengWorkDayList(mContext);
		}
		
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {      
			@Override      
			public void onDataReceived(JSONObject jsonObject) {  
				holidayList = new ArrayList<Calendar>();
				workDayList = new ArrayList<Calendar>();
				getUmengHolidayList(mContext);
				getUmengWorkDayList(mContext);
			}
		});	
	}
	
	public static List<Calendar> getHolidayList() {
		// An empty list counts as not loaded, so when no holiday values are configured, every call
		// fetches again.
		if(holidayList == null || holidayList.size() <= 0){
			holidayList = new ArrayList<Calendar>();
			getUmengHolidayList(AppContext.getInstance());
		}
		return holidayList;
	}
	
	public static List<Calendar> getWorkDayList() {
		if(workDayList == null || workDayList.size() <= 0){
			workDayList = new ArrayList<Calendar>();
			getUmengWorkDayList(AppContext.getInstance());
		}
		return workDayList;
	}

	/**
	 * 从友盟获取节假日时间
	 * @param mContext
	 */
	private static void getUmengHolidayList(final Context mContext) {

		McLog.e("=======取节假日数据=======");
		getUmengHoliday(mContext, YUANDAN);
		getUmengHoliday(mContext, CHUNJIE);
		getUmengHoliday(mContext, QINGMINGJIE);
		getUmengHoliday(mContext, LAODONGJIE);
		getUmengHoliday(mContext, DUANWUJIE);
		getUmengHoliday(mContext, ZHONGQIUJIE);
		getUmengHoliday(mContext, GUOQINGJIE);
	}

	/**
	 * 友盟获取节日假期，并插入集合holiday
	 * @param mContext  上下文对象
	 * @param key 节假日key
	 */
	private static void getUmengHoliday(final Context mContext, String key) {
		// The value is read as yyyyMMdd,days; a missing or empty value, or one without a comma,
		// adds nothing.
		String holiday = MobclickAgent.getConfigParams(mContext, key);

		// 有效数据如：20140830,7（节假日从8-30到9-5）
		if (!TextUtils.isEmpty(holiday)) {
			int length = holiday.length();
			McLog.e("holiday.length()" + length);
			if (length > 0 && holiday.contains(",")) {

				try {
					int index = holiday.indexOf(",");

					// The text after the first comma is the day count, and the text before it is
					// the start date, whose first eight characters give year, month and day.
					int days = Integer.parseInt(holiday.substring(index + 1,
							length));
					String beginDay = holiday.substring(0, index);

					McLog.e("days:" + days);
					McLog.e("beginDay:" + beginDay);
					Calendar c = Calendar.getInstance();

					int year = Integer.parseInt(beginDay.substring(0, 4));
					int month = Integer.parseInt(beginDay.substring(4, 6));
					int day = Integer.parseInt(beginDay.substring(6, 8));

					// Calendar months count from zero, hence month - 1; the hour, minute and
					// second fields are set to zero.
					c.set(year, month - 1, day, 0, 0, 0);

					// Each entry is a clone because c keeps being advanced; adding c itself would
					// leave every entry on the last day.
					Calendar c1 = (Calendar) c.clone();
					McLog.e("假期时间：" + c1.getTime().toString());

					// 如果该节日假期只有1天，即days=1，不需要进入下面的for循环
					holidayList.add(c1);

					// Once parsing succeeds the start day is always added, so a count of 1 or less
					// yields one date; a count of 3 adds the start day and then two following
					// days.
					for (int i = 1; i < days; i++) {
						c.add(Calendar.DAY_OF_YEAR, 1); // 天数加1
						Calendar c2 = (Calendar) c.clone();
						McLog.e("假期时间：" + c2.getTime().toString());

						holidayList.add(c2);
					}
				} catch (NumberFormatException e) {
					// A malformed number skips this key only; dates from other keys stay in the
					// list.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从友盟获取调休工作日时间
	 * @param mContext
	 */
	private static void getUmengWorkDayList(final Context mContext) {

		McLog.e("=======取调休工作日数据=======");
		getUmengWorkDay(mContext, WORK_DAY+1);
		getUmengWorkDay(mContext, WORK_DAY+2);
		getUmengWorkDay(mContext, WORK_DAY+3);
		getUmengWorkDay(mContext, WORK_DAY+4);
		getUmengWorkDay(mContext, WORK_DAY+5);
		getUmengWorkDay(mContext, WORK_DAY+6);
		getUmengWorkDay(mContext, WORK_DAY+7);
		getUmengWorkDay(mContext, WORK_DAY+8);
		getUmengWorkDay(mContext, WORK_DAY+9);
	}

	/**
	 * 友盟获取调休工作日，并插入集合workDay
	 * @param mContext  上下文对象
	 * @param key 调休工作日key
	 */
	private static String getUmengWorkDay(final Context mContext, String key) {

		String wrokDay = MobclickAgent.getConfigParams(mContext, key);
		// A missing, empty or "0" value marks an unused key, returns null and adds no date.
		if (wrokDay == null || wrokDay.length() <= 0 || wrokDay.equals("0")) {
			return null;
		}
		McLog.e("key=" + key + "|wrokDay=" + wrokDay);

		try {
			Calendar c = Calendar.getInstance();

			int year = Integer.parseInt(wrokDay.substring(0, 4));
			int month = Integer.parseInt(wrokDay.substring(4, 6));
			int day = Integer.parseInt(wrokDay.substring(6, 8));

			c.set(year, month - 1, day, 0, 0, 0);

			// A new Calendar is created on each call, so it is stored without cloning.
			workDayList.add(c);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return wrokDay;
	}
	
}
