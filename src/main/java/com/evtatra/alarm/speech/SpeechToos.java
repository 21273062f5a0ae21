/*
 * Coordinates voice input and output for the Cocos layer through static state. getspeechstr sets
 * isRecording, then after 100 ms on the main thread creates a recognizer and starts it with the
 * shared listener. Parsed results, or a fallback phrase on error, go to
 * CocosInterface.SetSpeechStr. setspeechstr sends text to SpeechSynthesisUtil, which reads the
 * same isRecording flag and stops playback while it is set. The static context must be set first,
 * or getspeechstr starts no recognizer.
 */
package com.evtatra.alarm.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechUnderstander;
import com.iflytek.cloud.speech.SpeechUnderstanderListener;
import com.iflytek.cloud.speech.UnderstanderResult;
import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.CocosInterface;
import com.evtatra.alarm.util.ApkInstaller;
import com.evtatra.alarm.util.JsonParser;

public  class SpeechToos {
	
	
	
	/**
	 * Selects the output mode in setspeechstr: 1 and any unlisted value synthesize speech, while 2
	 * and 3 produce no speech.
	 */
	static public int SpeakChoice = 1;
	
	public static boolean isRecording = false;
	private static SpeechUnderstander speechUnderstander;
	public static Context context;
	private static String TAG = "SpeechToos";
	
	/**
	 * Written only by setDecibel and returned by getDecibel.
	 */
	private static int dbVolumn = 0;
	static boolean flagAutoInstall = true;
	
	/**
	 * Normalizes the received string before passing it on: null becomes empty, whitespace is
	 * trimmed, and an empty result is sent as "unkown", so "  " is sent as "unkown". It also ends
	 * the recording state.
	 */
	public static void OnRecvStr(String res)
	{
		Log.i(TAG,"++++++++++++++++++++++++mhander handleMessage: "+res);
		if (res!= null)
			res = res.trim();
		else
			res = "";
		
		String s = res.isEmpty()?"unkown":res;
		
		isRecording = false;
		CocosInterface.SetSpeechStr(s);
		
		Log.i(TAG,"mhander handleMessage End");
	}
	

	public static void getspeechstr()
	{
		
				Log.i(TAG, "--------------------------tt-----------------------------------------------");
				
				isRecording = true;
				// The handler is bound to the main looper, so the recognizer is always created and
				// started on the main thread, 100 ms after this call.
				Handler mHandlerGet = new Handler(Looper.getMainLooper());
				mHandlerGet.postDelayed(new Runnable() 
				{	
					
					public void run() 
					{
						if (context != null)
						{
					        // A new recognizer is made on every run and replaces the field, so
					        // stopspeech and cancleSpeech act on the most recent one.
					        Log.i(TAG,"-讯飞语义识别-");
					        //语音识别器     
							speechUnderstander = SpeechUnderstander.createUnderstander(context);            
							speechUnderstander.setParameter("cloud_grammar", null);
							speechUnderstander.setParameter("domain", "iat");
							speechUnderstander.setParameter("sample_rate", "16000");
							//语音尾点设置
							speechUnderstander.setParameter("vad_eos", "300");
					         //启动
							speechUnderstander.startUnderstanding(understanderListener);    
							Setting.showLogcat(false);
							
						}
						
					}
				},100);
	}
	
static	SpeechUnderstanderListener understanderListener = new SpeechUnderstanderListener(){    
    
	
	public void onResult( final UnderstanderResult result) {    
		
		Log.i(TAG, result.getResultString());
		String result_str = JsonParser.parseUnderstandResult(result.getResultString());
		Log.i(TAG, result_str);
		CocosInterface.SetSpeechStr(result_str);
       }    
       	
 // On error the Cocos side still receives a phrase instead of a result, and the recording state
 // ends.
 public void onError(SpeechError error) {    
	 Log.i(TAG, error.getPlainDescription(true));
	 CocosInterface.SetSpeechStr("萌猫好像走神了");
	 isRecording = false;
       }    
  	
public void onBeginOfSpeech() {   
	Log.i(TAG, "开始说话");
	
       }    
  	
public void onEndOfSpeech() { 
	 Log.i(TAG, "结束说话");  
	 
	 if(context != null)
	 	{
		 	// Plays a cue sound once speech ends; MediaPlayer.create can return null, and each
		 	// call makes a new player, released when the cue has played.
		 	MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.news);
	    	mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		public void onCompletion(MediaPlayer mp) {
	    			mp.release();
	    		}
	    	});
	    	mMediaPlayer.start();
        }
	
	// Cleared when speech ends, so synthesis progress callbacks no longer stop playback.
	isRecording = false;
       }    
    
public void onEvent(int eventType, int arg1, int arg2, String msg) {}

@Override
public void onVolumeChanged(int volume) {
	Log.i(TAG, "当前正在说话，音量值为:"+volume);
	
}

};

	public static void setspeechstr(String msgStr)
	{
		//统计友盟语音
		MobclickAgent.onEvent(context, "Voice");
		Log.i(TAG, "语音播报");
		switch(SpeakChoice)
		{
		case 1: 
			SpeechSynthesisUtil.synthetizeInSilence(context,msgStr);
			break;
		case 2:
		case 3:
			break;
			default:
				SpeechSynthesisUtil.synthetizeInSilence(context,msgStr);
				break;
		}
	}
	
	

	public static void stopspeech()
	{
		if(speechUnderstander != null)
		{
			speechUnderstander.stopUnderstanding();
		}
        
	}
	
	public static void cancleSpeech()
	{
		if(speechUnderstander != null)
		{
			speechUnderstander.cancel();
		}
	}

	public static int getDecibel()
	{
		return dbVolumn;
	}

	public static void setDecibel(int volumn)
	{
		dbVolumn = volumn;
	}
	
	/**
	 * Runs the installer on a new thread so the caller is not blocked; the given handler is passed
	 * straight to ApkInstaller.
	 */
	public static void installSlientApk(final Handler pHandler)
	{
		Thread pThread = new Thread()
		{
			
			public void run()
			{
				ApkInstaller.installFromAssets(context, "SpeechService.apk", pHandler);
			}
		};
		pThread.start();
	}
}
