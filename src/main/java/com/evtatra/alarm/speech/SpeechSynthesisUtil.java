/*
 * Speaks text through one shared synthesizer, created on first use, and offers stop, pause and
 * cancel on it. synthetizeInSilence builds the synthesizer if needed, applies speaker, speed and
 * volume from SpeechSynthesisConstants before each utterance, then starts playback with a
 * listener. The listener ties playback to recording through the shared SpeechToos.isRecording
 * flag: playback start clears the flag, and a progress report while it is set stops playback. The
 * control methods do nothing until the synthesizer exists.
 */
package com.evtatra.alarm.speech;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;

public class SpeechSynthesisUtil 
{	
	//----------------------------语音合成参数----------------------------//
	private static SpeechSynthesizer mSpeechSynthesizer;//合成对象
	private static String formatString = "当前合成进度%d%%，播放进度为%d%%";//进度提示语	
	private static int mPercentForBuffering = 0;//合成缓冲进度
	private static int mPercentForPlaying = 0;//播放进度
	
	/**
	 * 使用语音合成
	 */
	public static void synthetizeInSilence(Context pContext, String ttsText)
	{
		//合成对象
		if (SpeechSynthesisUtil.mSpeechSynthesizer == null) 
		{
			//实例化合成对象
			SpeechSynthesisUtil.mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(pContext);
		}
		//关闭显示log
		Setting.showLogcat(false);
		
		// Settings are read and applied again on every call, while the context passed in matters
		// only on the first call, when the synthesizer is created.
		String role = SpeechSynthesisConstants.DEFAULT_TTS_ROLE;
		SpeechSynthesisUtil.mSpeechSynthesizer.setParameter("voice_name", role);//合成发音人
		int speed = SpeechSynthesisConstants.KEY_TTS_SPEED;
		SpeechSynthesisUtil.mSpeechSynthesizer.setParameter("speed", speed + "");//合成语速
		int volume = SpeechSynthesisConstants.KEY_TTS_VOLUME;
		SpeechSynthesisUtil.mSpeechSynthesizer.setParameter("volume", volume + "");//合成音量
		
		SpeechSynthesisUtil.mSpeechSynthesizer.startSpeaking(ttsText, new MySynthesizerListener());
	}
	
	static String TAG = "SpeechSynthesisUtil";
	private static class MySynthesizerListener implements SynthesizerListener
	{
				
				public void onBufferProgress(int progress, int beginPos, int endPos, String info) 
				{			
				}

				
				public void onCompleted(SpeechError error) 
				{
					if(error == null)
					{
						Log.i(TAG, "播放完成");
					}
					else if(error != null)
					{
						Log.i(TAG, error.getPlainDescription(true));
					}
				}

				
				/**
				 * Clearing the flag here means a recording state left over from an earlier session
				 * does not stop this utterance at its first progress report.
				 */
				public void onSpeakBegin() 
				{	
					SpeechToos.isRecording = false;
					Log.i(TAG, "开始播放");
				}

				
				public void onSpeakPaused() 
				{				
				}

				
				/**
				 * This callback runs repeatedly during playback, so a recording that starts
				 * mid-utterance cuts the speech off at the next progress report.
				 */
				public void onSpeakProgress(int progress, int beginPos, int endPos)
				{	
					 //正在录音时停止播放
					 if(SpeechToos.isRecording){stopSpeech();}
				}

				
				public void onSpeakResumed()
				{
				}
	}
	
	/**
	 * 停止播放
	 */
	public static void stopSpeech()
	{
		Log.i("debug", "stopSpeech");
		
	    if (mSpeechSynthesizer != null) 
	    {
	    	mSpeechSynthesizer.stopSpeaking();
	    }
	}
	
	
	/**
	 * 暂停播放
	 */
	public static void pauseSpeaking()
	{
		Log.i("debug", "pauseSpeaking");
	    if (mSpeechSynthesizer != null) 
	    {
	        mSpeechSynthesizer.pauseSpeaking();
	    }
	}

	
	/**
	 * 取消播放
	 */
	public static void cancelSpeaking()
	{
		Log.i("debug", "cancelSpeaking");
	    if (mSpeechSynthesizer != null) 
	    {
	    	mSpeechSynthesizer.cancel();
	    }
	}
	
}
