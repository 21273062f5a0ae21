/*
 * Holds shared alarm codes and settings as static fields. The alarm type codes are final. The
 * unlock modes, timeline codes, city label, volumes, durations and upload flag are plain statics
 * that any code can reassign at runtime, so readers see whatever was last written.
 */
package com.evtatra.alarm.model;

public class AlarmConstants
{
    /**
     * Type codes are not contiguous: 0 to 6, then 10, 11 and 100, so a range check such as 0 to 6
     * would miss the last three.
     */
    public static final int ALARM_TYPE_CLOCK = 100;
    public static final int ALARM_TYPE_NO_REPEAT = 0;
    public static final int ALARM_TYPE_WEEK = 1;
    public static final int ALARM_TYPE_SPEEK = 2;
    public static final int ALARM_TYPE_BIRTHDAY = 3;
    public static final int ALARM_TYPE_MEDECINE = 4;
    public static final int ALARM_TYPE_FOOTBALL = 5;
    public static final int ALARM_TYPE_WORLDCUP = 6;
    public static final int ALARM_TYPE_DATING = 10;
    public static final int ALARM_TYPE_GETUP = 11;
    /* 默认当前城市 */
    public static String Current_City = "定位";
    /* 三种解锁方式 */
    public static int UNLOCK_NORMAL = 0;
    public static int UNLOCK_ARITHMETIC = 1;
    public static int UNLOCK_SHAKE = 2;
    /** 时间线 */
    public static int OTHER_TIMELINE_DEFAULT = 0;
    public static int OTHER_TIMELINE_TODAY = 1;
    public static int OTHER_TIMELINE_TOMORROW = 2;
    public static int OTHER_TIMELINE_TWO_DAYS = 3;
    public static int OTHER_TIMELINE_THREE_DAYS = 4;
    public static int OTHER_TIMELINE_ONE_WEEK = 5;
    public static int OTHER_TIMELINE_ONE_MONTH = 6;
    public static int OTHER_TIMELINE_HALF_YEAR = 7;
    public static int OTHER_TIMELINE_ONE_YEAR = 8;
    /* 收音机音量 */
    public static int ALARM_FM_VOLOUM = 8;
    /* 闹钟铃声音量 */
    public static int ALARM_CLOCK_VOLOUM = 10;
    /* 闹钟时间 */
    public static int ALARM_CLOCK_ALARM_TIME = 5;
    /* 推迟时间 */
    public static int ALARM_CLOCK_DELAY_TIME = 5;

	public static boolean ALARM_CONTACT_UPLOAD = false;

}
