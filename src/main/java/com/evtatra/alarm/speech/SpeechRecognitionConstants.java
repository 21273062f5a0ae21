/*
 * Holds fixed speech recognition settings: the app ID, the engine, region and sample rate
 * defaults, and a result code.
 */
package com.evtatra.alarm.speech;

public class SpeechRecognitionConstants 
{
	//语音APP_ID
	public static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
	
	public static final String ENGINE_POI = "poi";//poi引擎
	
	public static final String DEFAULT_POI_PROVINCE = "全选";//默认省份
	public static final String DEFAULT_POI_CITY = "全选";//默认城市
	
	public static final String DEFAULT_IAT_ENGINE = "sms";//默认语音引擎 短信、输入法
	
	public static final String DEFAULT_IAT_RATE = "rate16k";//默认采样率
	public static final int RESULTVALUE = 0x0002;
	/**
	 * These two are not final, unlike the defaults above, so the selected province and city can be
	 * reassigned at run time.
	 */
	public static String KEY_POI_PROVINCE = "全选";//选中的省份
	public static String KEY_POI_CITY = "全选";//选中的城市
}
