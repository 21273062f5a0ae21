/*
 * Lists the device's built-in notification and ring sounds so one can be chosen as the alarm ring.
 * The constructor reads internal-storage audio twice, first the sounds flagged as notifications
 * and then those flagged as ringtones, each ordered by id. It appends both results to one list.
 * getView and the set button follow the same pattern as the other ring lists, reading and writing
 * the shared click position and chosen ring path on MusicPlay.
 */
package com.evtatra.alarm.ringing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AndroidInterface;

import java.util.ArrayList;
import java.util.List;

public class RingAdapter extends BaseAdapter {

	public Context context;
	public ContentResolver cr;
	public Cursor cur;
	public List<MusicInfo> ringList;
	public MusicInfo mInfo;
	
	public RingAdapter(Context context) {
		this.context = context;
		cr = context.getContentResolver();
		ringList = new ArrayList<MusicInfo>();
	    // The column order sets the cursor indexes below: 0 id, 1 path, 2 title, 3 duration; the
	    // selection keeps rows whose flag is anything but "0".
	    Cursor cursor = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,   
	    		new String[]{  
			    		MediaStore.Audio.Media._ID,  
			    		MediaStore.Audio.Media.DATA,  
			    		MediaStore.Audio.Media.TITLE,
				 		MediaStore.Audio.Media.DURATION,
			    },  
	    		MediaStore.Audio.Media.IS_NOTIFICATION + " != ?",  
			    new String[]{"0"},  
			    MediaStore.Audio.Media._ID + " asc");  
	    if (cursor != null) {
		    // The cursor starts before the first row, so the first moveToNext lands on it and the
		    // loop ends after the last row.
		    while(cursor.moveToNext()){  
		    	mInfo = new MusicInfo();
		    	mInfo.setMusicId(cursor.getInt(0));
		    	mInfo.setMusicPath(cursor.getString(1));
		    	mInfo.setMusicName(cursor.getString(2));
		    	mInfo.setMusicTime(cursor.getInt(3));
		    	ringList.add(mInfo); 
		    }
		    // The second query runs only if the first one returned a cursor.
		    cursor.close();
		    // A sound flagged both as a notification and as a ringtone is added by both queries
		    // and so appears twice.
		    cursor = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,   
		    		new String[]{  
				    		MediaStore.Audio.Media._ID,  
				    		MediaStore.Audio.Media.DATA,  
				    		MediaStore.Audio.Media.TITLE,
					 		MediaStore.Audio.Media.DURATION,
				    },  
		    		MediaStore.Audio.Media.IS_RINGTONE + " !=?",  
				    new String[]{"0"},  
				    MediaStore.Audio.Media._ID + " asc");  
		    if(cursor!=null){   
			    while(cursor.moveToNext()){
			    	mInfo = new MusicInfo();
			    	mInfo.setMusicId(cursor.getInt(0));
			    	mInfo.setMusicPath(cursor.getString(1));
			    	mInfo.setMusicName(cursor.getString(2));
			    	mInfo.setMusicTime(cursor.getInt(3));
			    	ringList.add(mInfo); 
			    }
			    cursor.close();
		    }
	    }
	}

	public int getCount() {
		return ringList.size();
	}

	public Object getItem(int position) {
		return ringList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.music_list, null);
			holder = new ViewHolder();
			holder.songName = (TextView)convertView.findViewById(R.id.songName);
			holder.setRing = (Button)convertView.findViewById(R.id.setRing);
			holder.setRingSelected = (TextView)convertView.findViewById(R.id.setRingSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		convertView.setBackgroundResource(R.drawable.set_alarm_bg);
		holder.songName.setText(ringList.get(position).getMusicName());
		holder.setRingSelected.setVisibility(View.GONE);
		holder.setRing.setVisibility(View.GONE);
		
		// The checks run in order over a reset look, so the chosen ring's row shows its selected
		// label and no set button, even when it is also the clicked row.
		if (MusicPlay.ringClickPos == position) {
			convertView.setBackgroundResource(R.drawable.repeat_coloum_bg);
			holder.setRing.setVisibility(View.VISIBLE);
		}
		
		if(MusicPlay.ringsPath.equals(ringList.get(position).getMusicPath())){
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.setRing.setVisibility(View.GONE);
			holder.setRingSelected.setVisibility(View.VISIBLE);
		}
		
		if ((MusicPlay.ringClickPos != -100 && MusicPlay.ringClickPos < getCount()) && 
			 MusicPlay.ringsPath.equals(ringList.get(position).getMusicPath())) {
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.setRing.setVisibility(View.GONE);
		}

		
		holder.setRing.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				AndroidInterface.stopPlay();
				// A duration under 5000 ms only triggers the warning; the ring is still set.
				if(ringList.get(position).getMusicTime() < 5000){
					Toast.makeText(context, "您设置的铃声时长小于5秒，可能不适合作为铃声", Toast.LENGTH_LONG).show();
				}
				MusicPlay.ringsName = ringList.get(position).getMusicName();
				MusicPlay.ringsPath = ringList.get(position).getMusicPath();
				// All three lists are refreshed so the previously chosen row, wherever it is,
				// drops its selected label.
				MusicPlay.mAdapter.notifyDataSetChanged();
				MusicPlay.rAdapter.notifyDataSetChanged();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	/**
	 * Converts milliseconds to mm:ss with hours dropped, so 28000 gives "00:28".
	 */
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	
	/**
	 * Holds the row's child views in the view tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView songName;
		Button setRing;
		TextView setRingSelected;
	}
}
