/*
 * Keeps one static MediaPlayer for streaming stations, together with an ongoing notification, and
 * keeps FMActivity's list highlight and pause button in step with playback. initPlayer builds the
 * player and notification together when there is no player. startPlay throws away any existing
 * player and prepares a new one for the given path. playOrPause toggles the current player, and
 * stopPlay tears it down. Starting posts the notification, while pausing or stopping cancels it.
 * Because all state is static, one station plays at a time app-wide. startPlay and stopPlay need
 * FMActivity.adapter, FMActivity.fmPause and alarmclock.audio to be set.
 */
package com.evtatra.alarm.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.FMActivity;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.service.MainReceiver;
import com.evtatra.alarm.serviceinterface.Globals;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class FMPlayer{

	private static MediaPlayer fmPlayer = null;
	private static AppContext appContext;
	private static Notification notification;
	private static RemoteViews notificationView;
	private static final int NOTIFY_ID_FM=8888;

	/**
	 * The notification and its RemoteViews share the player's null check, so they are rebuilt each
	 * time the player was released and set to null.
	 */
	private static void initPlayer(Context context){
		if(fmPlayer== null){
			fmPlayer = new MediaPlayer(context);
			appContext = AppContext.getInstance();
			notification = new Notification();
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.icon = R.drawable.icon;
			PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(appContext, FMActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			notificationView = new RemoteViews(appContext.getPackageName(), R.layout.rss_speck_notify_remote_view); 
			notification.contentView = notificationView;
		}
	}
	/**
	 * Exceptions are printed and ignored, and the source is not prepared here.
	 */
	public static void setPath(Context context,String path){
		initPlayer(context);
		try {
			fmPlayer.setDataSource(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e .printStackTrace();
		}
	}

	/**
	 * 播放/暂停
	 * @param path
	 */
	public  static void startPlay(final Context context,final String path,final int pos) {
		// Posted to the UI thread because it updates FMActivity's views directly.
		AppContext.getInstance().runInUiThread(new Runnable() {

			@Override
			public void run() {
				if(fmPlayer !=null){
					// The music stream is muted while the old player stops and releases, then set
					// back to the saved volume, so tearing down the old stream is silent.
					AlarmConstants.ALARM_FM_VOLOUM = alarmclock.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
					alarmclock.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					fmPlayer.stop();
					fmPlayer.release();
					fmPlayer = null;
					alarmclock.audio.setStreamVolume(AudioManager.STREAM_MUSIC, AlarmConstants.ALARM_FM_VOLOUM, 0);
				}
				// The old player was just released and set to null, so this always makes a fresh
				// one.
				initPlayer(context);
				try {
					fmPlayer.setDataSource(path);
					fmPlayer.prepare();
				} catch (Exception e) {
					// An unreachable station plays nothing: no notification, and the list shows it
					// stopped.
					fmPlayer.release();
					fmPlayer = null;
					FMActivity.currentPos = -1;
					FMActivity.adapter.notifyDataSetChanged();
					FMActivity.fmPause.setVisibility(View.INVISIBLE);
				}
				// A freshly prepared player is not yet playing, so this normally takes the start
				// branch.
				if(fmPlayer !=null){
					if(fmPlayer.isPlaying()){
						appContext.cancel(NOTIFY_ID_FM);
						fmPlayer.pause();
					}else{
						// The stop button, which broadcasts ACTION_STOP_SPEAK to MainReceiver, is
						// wired up only on Honeycomb and later.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							notificationView.setViewVisibility(R.id.fm_notify_stop, View.VISIBLE);
							Intent it = new Intent(appContext, MainReceiver.class);
							it.setAction(Globals.ACTION_STOP_SPEAK);
							notificationView.setOnClickPendingIntent(R.id.fm_notify_stop, PendingIntent.getBroadcast(appContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT));
						  }
						appContext.notify(NOTIFY_ID_FM, notification); 
						fmPlayer.start();
					}
					// Highlights the station at pos in the list and shows the pause button.
					FMActivity.currentPos = pos;
					FMActivity.adapter.notifyDataSetChanged();
					FMActivity.fmPause.setVisibility(View.VISIBLE);
				}

			}

		});

	}

	/**
	 * Does nothing when no player exists; any exception from prepare is swallowed so the toggle
	 * still runs.
	 */
	public static void playOrPause() {
		if(fmPlayer !=null){
			try {
				fmPlayer.prepare();
			} catch (Exception e) { 
			}
			if(fmPlayer.isPlaying()){
				appContext.cancel(NOTIFY_ID_FM);
				fmPlayer.pause();
			}else{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					notificationView.setViewVisibility(R.id.fm_notify_stop, View.VISIBLE);
					Intent it = new Intent(appContext, MainReceiver.class);
					it.setAction(Globals.ACTION_STOP_SPEAK);
					notificationView.setOnClickPendingIntent(R.id.fm_notify_stop, PendingIntent.getBroadcast(appContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT));
				  }
				appContext.notify(NOTIFY_ID_FM, notification); 
				fmPlayer.start();
			}
		}
	}

	/**
	 * The UI is reset and the notification cancelled before the player is stopped, with the same
	 * mute-and-restore around the stop as startPlay.
	 */
	public static void stopPlay(){
		if(fmPlayer !=null){
			AlarmConstants.ALARM_FM_VOLOUM = alarmclock.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			alarmclock.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			FMActivity.currentPos = -1;
			FMActivity.adapter.notifyDataSetChanged();
			FMActivity.fmPause.setVisibility(View.INVISIBLE);
			appContext.cancel(NOTIFY_ID_FM);
			fmPlayer.stop();
			fmPlayer.release();
			fmPlayer = null;
			alarmclock.audio.setStreamVolume(AudioManager.STREAM_MUSIC, AlarmConstants.ALARM_FM_VOLOUM, 0);
		}
	}

	/**
	 * Reports false when no player exists, for example after stopPlay or a failed prepare.
	 */
	public static boolean isPlaying(){
		if(fmPlayer!=null){
			return fmPlayer.isPlaying();
		}else{
			return false;
		}
	}
}
