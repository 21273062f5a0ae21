/*
 * Shared constants for the RSS side: extra keys for network state, the update period, and the
 * folder, package name and file name of a speech service APK.
 */
package com.evtatra.alarm.rss;

import android.os.Environment;

import java.io.File;

public class RssConstants {

	public final static String NETTYPE = "nettype"; // 提交设备网络的logo
	public final static String ISAVAILABLE = "isavailable"; // 提交设备网络是否可用的logo

	/**
	 * Int arithmetic 1000 × 60 × 60 gives 3,600,000, which fits in an int before it widens to
	 * long.
	 */
	public final static long HOUR = 1000 * 60 * 60; // 小时对应的毫秒（1h对应的毫秒）
	public final static int UPDATE_HOUR = 4; // 更新时间（小时）
	
	/**
	 * Resolved once when the class loads, to an "xfpackage" folder under the external storage
	 * root.
	 */
	public final static String filePath = new File(
			Environment.getExternalStorageDirectory(), "xfpackage")
			.getAbsolutePath();

	 public final static String xfpackageName = "com.iflytek.speechcloud";

	 public final static String fileName = "SpeechService.apk";

}
