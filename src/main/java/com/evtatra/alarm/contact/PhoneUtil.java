/*
 * Static helpers that start system phone activities by Intent: placing a call to a number, opening
 * the dialer, and opening an SMS composer with a prefilled recipient and body.
 */
package com.evtatra.alarm.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

	/**
	 * 拨打电话调用打电话界面
	 * 
	 * @param phoneNum 目的手机号码
	 */
	public static void startActivityToCall(Context context, String phoneNum) {
		Uri uri = Uri.parse("tel:" + phoneNum);
		// ACTION_CALL starts the call without the dialer asking first, which Android allows only
		// with the CALL_PHONE permission.
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		// NEW_TASK lets a non-Activity context, such as an application context, start the
		// activity; the other two helpers add it for the same reason.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	/***
	 * 拨打电话时调用系统拨打界面
	 * */
	public static void startActivityToDial(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 调用系统发送短信
	 * @param context 上下文
	 * @param deviceRecipients 目的手机号码
	 * @param smsBody 短信内容
	 */
	public static void startActivityToSendMsg(Context context,
			String deviceRecipients, String smsBody) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("smsto:"+deviceRecipients);
		intent.setData(uri);
		// "sms_body" is the extra key the SMS app reads for the prefilled text.
		intent.putExtra("sms_body", smsBody);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
