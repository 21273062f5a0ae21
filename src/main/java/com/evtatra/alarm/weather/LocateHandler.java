/*
 * Handler subclass that passes every message to the base Handler unchanged.
 */
package com.evtatra.alarm.weather;

import android.os.Handler;
import android.os.Message;

public class LocateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {// 必须重写次方法来处理消息
		super.handleMessage(msg);
	}
}
