/*
 * Plays a preview of one entry from the music, recording or system-ring list on request. onStart
 * reads the "control" extra to pick the list and the "musicId" extra as the row index. It looks up
 * that row's file path on the adapters held by MusicPlay and passes it to startPlay. Playback uses
 * one static MediaPlayer shared by the whole process, so starting any clip stops the previous one,
 * and stopPlay needs no service instance.
 */
package com.evtatra.alarm.ringing;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MusicService extends Service{
	
	public static MediaPlayer mplayer = null;
	public static int playing_id = 0;
	public Thread thread;
	private int index = 0;
	public boolean playFlag = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String playflag = "";
		if(intent != null){
			// A non-null intent must carry extras, since getExtras() is read without a check; an
			// unknown or missing control value plays nothing.
			playflag = intent.getExtras().getString("control");
		}
		
		if ("musiclistClick".equals(playflag)) {
			offHandler();
			playing_id = intent.getExtras().getInt("musicId");
			String path = initMusicUri(playing_id);
			startPlay(path, false, 1);
		} else if ("recordlistClick".equals(playflag)) {
			offHandler();
			playing_id = intent.getExtras().getInt("musicId");
			String path = initRecordUri(playing_id);
			startPlay(path, false, 1);
		} else if ("ringlistClick".equals(playflag)) {
			offHandler();
			playing_id = intent.getExtras().getInt("musicId");
			String path = initRingUri(playing_id);
			startPlay(path, false, 1);
		}  
	}	
	
	public void offHandler(){
		playFlag = false;
	}
	
	public String initMusicUri(int _id){
		playing_id = _id;
		// The id is a position in the adapter's list, not a media-store id, and it must be below
		// that list's size.
		return MusicPlay.mAdapter.musicList.get(playing_id).getMusicPath();
	}
	
	public String initRecordUri(int _id){
		playing_id = _id;
		return MusicPlay.rAdapter.recordList.get(playing_id).getMusicPath();
	}
	
	public String initRingUri(int _id){
		playing_id = _id;
		return MusicPlay.ringAdapter.ringList.get(playing_id).getMusicPath();
	}
	
	public static void startPlay(String path, boolean looping, int streamType) {
		// Releasing the old player first keeps at most one player alive.
		if (mplayer != null) {
			mplayer.stop();
			mplayer.release();
			mplayer = null;
		}
		mplayer = new MediaPlayer();
		try {
			mplayer.setDataSource(path);
			// Stream types 0 to 3 map to alarm, music, ring and system; any other value keeps the
			// player's default.
			switch(streamType){  
			case 0:  
				mplayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				break;  
			case 1:  
				mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);    	//多媒体  
				break;  
			case 2:  
				mplayer.setAudioStreamType(AudioManager.STREAM_RING);		//电话铃声  
				break;  
			case 3:  
				mplayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
				break;  
			}
			mplayer.prepare();
			mplayer.setLooping(looping);
			// A player that has just been prepared is not yet playing, so this path reaches
			// start().
			if (mplayer != null) {
	            if (mplayer.isPlaying()) {
	            	mplayer.pause();
	            } else {
	            	mplayer.start();
	            }
	        }
		} catch (Exception e) {
			// A player that failed to prepare can't be stopped: release it here.
			mplayer.release();
			mplayer = null;
		}
	}

	public static void stopPlay(){
		if (mplayer != null) {
			mplayer.stop();
			mplayer.release();
			mplayer = null;
		}
	}
}
