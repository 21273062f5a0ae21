/*
 * Holds speech synthesis settings that SpeechSynthesisUtil reads: the app ID, the background music
 * flag, the speaker, speed, volume and a sample text.
 */
package com.evtatra.alarm.speech;

public class SpeechSynthesisConstants 
{
	//语音APP_ID
	public static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
	
	public static final String DEFAULT_TTS_MUSIC = "0";//默认无背景音乐
	/**
	 * Speaker and speed are not final, and synthetizeInSilence reads them on every call, so a
	 * change applies to the next utterance.
	 */
	public static String DEFAULT_TTS_ROLE = "vinn";//默认合成语音发音人
	
	public static int KEY_TTS_SPEED = 80;//合成语速
	public static final int KEY_TTS_VOLUME = 60;//合成音量
	
	//合成播报的文字
	public static String testText = "中新网9月17日电综合报道首都机场7·20爆炸案今日9时在北京市朝阳区人民法院第三法庭公开开庭审理被告人李文杰的家属朝阳区人大代表媒体记者及医护人员近五十人旁听了本案的庭审目前庭审已经结束将择期宣判";
									
}
