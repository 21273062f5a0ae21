/*
 * Records microphone audio to an AMR narrowband file when run on a thread, and stops through
 * setRecording(false). run builds and starts a MediaRecorder that writes to a file under the
 * external storage myassisant folder. setRecording then stops and releases it and sends message 1
 * to MusicPlay's handler. The volatile isRecord flag lets another thread see whether recording is
 * under way.
 */
package com.evtatra.alarm.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.evtatra.alarm.ringing.MusicPlay;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AmrRecorder  implements Runnable {
	 private MediaRecorder mediaRecorder = null;
	 private volatile boolean isRecord;
	 /**
	  * Name of the most recent recording, rewritten by each run; the file on disk uses the trimmed
	  * form plus .amr.
	  */
	 public static String dateTime;
	 
	 @Override
	 @SuppressLint({ "InlinedApi", "SimpleDateFormat" })
	 @TargetApi(10)
	 public void run()
	 {
		  isRecord = false;
		  if(mediaRecorder == null)
		  {
			   //实例化MediaRecorder对象
			   mediaRecorder = new MediaRecorder();
			   //音频采集来源
			   mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			   //音频格式
			   mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			   //音频编码格式
			   mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			   //设置音频录制的编码码率
			   mediaRecorder.setAudioEncodingBitRate(8000);
			   //设置音频的采样频率
			   mediaRecorder.setAudioSamplingRate(8000);
			   
			   SimpleDateFormat sDateFormat = new SimpleDateFormat("(HH时mm分)录音");
			  // The name is the current hour and minute in the pattern above followed by
			  // MusicPlay.recordTimes, so two recordings in the same minute get different names
			  // only if recordTimes changes.
			  dateTime = sDateFormat.format(new Date())+MusicPlay.recordTimes;
			   File file = new File(new File(Environment.getExternalStorageDirectory(),"myassisant").getAbsolutePath()+"/"+dateTime.trim()+".amr");
			   // An older file with the same name is deleted before this recording replaces it.
			   if(file.exists()){
				   file.delete();
			   }
			   
			   String encodeFileName = new File(Environment.getExternalStorageDirectory(),"myassisant").getAbsolutePath()+"/"+ dateTime.trim() + ".amr";
			   mediaRecorder.setOutputFile(encodeFileName);
		  }
		  // If prepare fails, the recorder is released at once and isRecord stays false.
		  try {
			   //准备、开始
			   mediaRecorder.prepare();
			   mediaRecorder.start();
			   //开始录音
			   isRecord = true;
		  }
		  catch (IOException ex) {
			   ex.printStackTrace();
			   mediaRecorder.release();
			   mediaRecorder = null;
			   isRecord = false;
		  }
	 }
	 //停止录音并通知播放界面，或重新标记为录音中
	 public void setRecording(boolean value)
	 {
		 // Stopping happens only while a recorder exists and the flag says it is recording; the
		 // recorder is set to null so a later run builds a fresh one.
		 if(mediaRecorder != null && value == false &&isRecording()){
		  isRecord = false;
		  mediaRecorder.stop();
		  mediaRecorder.reset();
		  mediaRecorder.release();
		  mediaRecorder = null;
		  Message message = new Message();
			message.what = 1;
			MusicPlay.getHandler().sendMessage(message);
			Log.i("alarmclock", "recorder success");
		 }else if(mediaRecorder != null && value && !isRecording()) {
			 isRecord = true;
		 }
		
	 }
	 public boolean isRecording()
	 {
	  return isRecord;
	 }
}
