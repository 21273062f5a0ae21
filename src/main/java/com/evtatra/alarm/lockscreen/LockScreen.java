/*
 * Posts the status-bar notifications for a firing alarm and for a delayed alarm, and builds the
 * time and message strings shown in them. Both notification methods use the alarm's id as the
 * notification id and as the PendingIntent request code, so a later call for the same alarm
 * replaces its notification. lockscreen opens the alarmclock activity when tapped and also as a
 * full-screen intent. lockscreenDelay shows a custom layout whose stop button broadcasts to
 * MainReceiver. getNotificationDisplayInfo looks the alarm up in ALARMDATA and formats its hour,
 * minutes, type and message.
 */
package com.evtatra.alarm.lockscreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.service.MainReceiver;
import com.evtatra.alarm.serviceinterface.Globals;

public class LockScreen {


	/**
	 * lock
	 * @param context
	 * @param alarmClockId
	 * @param timeTitle
	 * @param messageText
	 */
	public static void lockscreen(Context context, int alarmClockId, String timeTitle, String messageText) {
	    /***************************************************************************
	     *
	     * String messageText:用户选择的闹钟响后的提示语 String timeTitle:用户设置闹钟的时间，如：9：00
	     *
	     ***************************************************************************/
		Log.i("debug", "receive broadcast and lockscreen step 2 and alarmclockId " + alarmClockId);
	    //显示通知
	    NotificationManager notifiManager = getNotificationManager(context);

	    // 生成一个通知，这里的是一个状态栏的通知
	    int icon = R.drawable.icon;
	    // This Notification is used only for its creation timestamp, which is passed to setWhen;
	    // the builder below makes the object that is actually posted.
	    Notification notification = new Notification(icon, timeTitle, System.currentTimeMillis());// 创建一个Notification对象

	    Intent intent = new Intent(context, alarmclock.class);// 设置一个intent来响应点击这个通知。
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmClockId, intent, 0);// 设置要触发的Intent

	    // 设置通知内容的标题和内容
	    notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(timeTitle).setWhen(notification.when)
	            .setContentTitle(timeTitle)// 通知的标题，下拉状态栏时看到
	            .setContentText(messageText)// 通知的内容，下拉状态栏时看到
	            .setContentIntent(pendingIntent).build();// 设置触发的事件

	    // 启动
	    notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	    // Together with FLAG_AUTO_CANCEL (dismiss on tap) and FLAG_SHOW_LIGHTS set just above,
	    // this asks for the device's default notification light.
	    notification.defaults |= Notification.DEFAULT_LIGHTS;

	    Intent alarmDialogIntent = new Intent(context, alarmclock.class);
	    // NEW_TASK lets the activity start outside an existing task; set as fullScreenIntent, this
	    // lets the alarm screen open directly rather than only appearing in the status bar.
	    alarmDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	    PendingIntent fullScreenIntent = PendingIntent.getActivity(context, alarmClockId, alarmDialogIntent, 0);
	    notification.fullScreenIntent = fullScreenIntent;

	    notifiManager.notify(alarmClockId, notification);// 执行这个通知
	}

	public static void lockscreenDelay(Context context, int alarmClockId, String timeTitle, String messageText) {
        /***************************************************************************
         *
         * String messageText:用户选择的闹钟响后的提示语 String timeTitle:用户设置闹钟的时间，如：9：00
         *
         ***************************************************************************/
		Log.i("debug", "delay alarmclock notification " + alarmClockId);
        //显示通知
        NotificationManager notifiManager = getNotificationManager(context);

        // 生成一个通知，这里的是一个状态栏的通知
	    int icon = R.drawable.icon;
	    Notification notification = new Notification(icon, timeTitle, System.currentTimeMillis());// 创建一个Notification对象

        Intent intent = new Intent(context, alarmclock.class);// 设置一个intent来响应点击这个通知。
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmClockId, intent, 0);// 设置要触发的Intent

        // 设置通知内容的标题和内容
        notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(timeTitle).setWhen(notification.when)
                .setContentTitle(timeTitle)// 通知的标题，下拉状态栏时看到
                .setContentText(messageText)// 通知的内容，下拉状态栏时看到
                .setContentIntent(pendingIntent).build();// 设置触发的事件

	    // Custom layout replaces the standard content set above by the builder.
	    RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.delay_clock_notify_remote_view);
		notificationView.setTextViewText(R.id.text_notify_title, timeTitle);

		// Below Honeycomb the stop button gets no click action, so the layout shows only the
		// title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Intent it = new Intent(context, MainReceiver.class);
			it.setAction(Globals.ACTION_STOP_DELAY_CLOCK);
			it.putExtra("clockId", alarmClockId);
			// The alarm id is the request code, so each alarm's stop button keeps its own clockId.
			notificationView.setOnClickPendingIntent(R.id.btn_notify_stop, PendingIntent.getBroadcast(context, alarmClockId, it, PendingIntent.FLAG_UPDATE_CURRENT));

		}

		// FLAG_NO_CLEAR is set and FLAG_AUTO_CANCEL is not, so this notification survives
		// clear-all and taps, and it stays until it is cancelled by its id.
		notification.contentView = notificationView;
        // 启动
        notification.flags |= Notification.FLAG_NO_CLEAR;
	    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        notifiManager.notify(alarmClockId, notification);// 执行这个通知
    }

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * @param alarmClockId
	 * @return 0:显示的时间  1:显示的消息
	 */
	public static String[] getNotificationDisplayInfo(int alarmClockId) {
		String time;
		String msg;
		ALARMDATA curAlarmData = null;
		// This is a linear scan with no break: if several entries share the id, the last one wins,
		// and if none match, both strings come back empty.
		ALARMDATA[] datas = ALARMDATA.getAllData();
		for (ALARMDATA data :
				datas) {
			if (data.id == alarmClockId) {
				curAlarmData = data;
			}
		}
		if (curAlarmData == null) {
			time = "";
			msg = "";
		} else {
			int hour = curAlarmData.hour;
			int minutes = curAlarmData.minutes;
			int type = curAlarmData.type;
			// For example, hour 7 and minutes 5 give "07:05".
			time = formatAlarmClockTime(hour, minutes);
			String alarmType;
			// Birthday and medicine alarms get their own labels; every other type is shown as a regular alarm.
			if (type == AlarmConstants.ALARM_TYPE_BIRTHDAY) {
				alarmType = "生日提醒";
			} else if (type == AlarmConstants.ALARM_TYPE_MEDECINE) {
				alarmType = "吃药提醒";
			} else {
				alarmType = "普通闹钟";
			}
			// The label and the alarm's own message are joined by a colon and two spaces; this
			// becomes element 1 of the returned array, while the time is element 0.
			msg = alarmType + ":  " + curAlarmData.message;
			Log.i("debug", "+++++++++++ " + alarmClockId + " " + hour + " " + minutes + alarmType + " " + msg);
		}

		return new String[]{time,msg};
	}

	/**
	 * Pads each part to two digits when it is 9 or less: (14, 30) gives "14:30" and (7, 0) gives
	 * "07:00".
	 */
	private static String formatAlarmClockTime(int hour, int minutes) {
		String hourText,minuteText;
		if(hour > 9)
			hourText = String.valueOf(hour);
		else {
			hourText = "0" + String.valueOf(hour);
		}

		if(minutes > 9)
			minuteText = String.valueOf(minutes);
		else {
			minuteText = "0" + String.valueOf(minutes);
		}
		return hourText + ":" + minuteText;
	}
}
