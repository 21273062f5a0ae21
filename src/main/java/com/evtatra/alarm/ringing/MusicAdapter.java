/*
 * Builds the list of songs a user can pick as the alarm ring, and draws each row with its pick
 * state. The constructor reads external-storage audio once. It keeps a placeholder first, then
 * every .mp3 entry, then the bundled ring file last, but only if the media store did not report
 * that file and storage is mounted. getView reads the shared click position and chosen ring path
 * on MusicPlay. The row button writes the chosen name and path back there and refreshes this list
 * and the two other ring lists.
 */
package com.evtatra.alarm.ringing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AndroidInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

	public Context context;
	public ContentResolver cr;
	public Cursor cur;
	public List<MusicInfo> musicList;
	public MusicInfo mInfo;
	
	public MusicAdapter(Context context) {
		this.context = context;
		cr = context.getContentResolver();
		musicList = new ArrayList<MusicInfo>();
		// The column order here fixes the cursor indexes read below: 0 name, 1 album, 2 artist, 3
		// duration, 4 size, 5 id, 6 file path.
		String[] mString = { MediaStore.Audio.Media.DISPLAY_NAME, 
				 MediaStore.Audio.Media.ALBUM,
				 MediaStore.Audio.Media.ARTIST,	
				 MediaStore.Audio.Media.DURATION,
				 MediaStore.Audio.Media.SIZE,
				 MediaStore.Audio.Media._ID,
				 MediaStore.Audio.Media.DATA};

	    cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mString, null, null, null);
	    // Position 0 always holds the placeholder, with time 0 and the literal path "null", so the
	    // list is never empty and a chosen ring path of "null" marks this row.
	    mInfo = new MusicInfo();
	    mInfo.setMusicName("无铃声");
		mInfo.setMusicTime(0);
		mInfo.setMusicPath("null");
		musicList.add(mInfo);
	    boolean myRing = false;
	    if (cur != null) {
	    	cur.moveToFirst();
		    for (int i = 0; i < cur.getCount(); i++) {
			    if ((cur.getString(0) != null) && 
			    	(cur.getString(0).length() > 0) && 
			    	(cur.getString(0).endsWith(".mp3"))) {
			    	mInfo = new MusicInfo();
				    // The name drops everything from the first ".mp3" and is cut to 15 characters,
				    // so the 17-character stem "abcdefghijklmnopq" shows as "abcdefghijklmno".
				    if(toMp3(cur.getString(0)).length() > 15){
				    	mInfo.setMusicName(toMp3(cur.getString(0)).subSequence(0, 15).toString());
				    }else{
				    	mInfo.setMusicName(toMp3(cur.getString(0)));
				    }
				    mInfo.setMusicAlubm(cur.getString(1));
					mInfo.setMusicSinger(cur.getString(2));
					mInfo.setMusicTime(cur.getInt(3));
					mInfo.setMusicSize(cur.getInt(4));
					mInfo.setMusicId(cur.getInt(5));
					mInfo.setMusicPath(cur.getString(6));
					musicList.add(mInfo);
			    	// The flag compares the full display name, so the fallback entry below is
			    	// added only when no media-store row has exactly that name.
			    	if(cur.getString(0).equals("自带铃声.mp3")){
			    		myRing = true;
			    	}
			    }
			    cur.moveToNext();
		    }
		    cur.close();
	    }
	    if(myRing == false){
	    	// The fallback points at the file of that name at the external storage root, with a
	    	// fixed 28000 ms duration; with no storage mounted it is left out.
	    	if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				Log.i("MusicAdapter", "SD卡存在");
				mInfo = new MusicInfo();
				mInfo.setMusicName("自带铃声.mp3");
				mInfo.setMusicTime(28000);
				mInfo.setMusicPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "自带铃声.mp3");
				musicList.add(mInfo);
			} else {
				Log.i("MusicAdapter", "SD卡不存在");
			}
	    }
	 
	}

	public int getCount() {
		return musicList.size();
	}

	public Object getItem(int position) {
		return musicList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row is first reset to the unselected look, because recycled views keep the state of
	 * the row they last showed; the checks below then run in order, and later ones override
	 * earlier ones.
	 */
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
		holder.songName.setText(musicList.get(position).getMusicName());
		holder.setRing.setVisibility(View.GONE);
		holder.setRingSelected.setVisibility(View.GONE);
	
		if (MusicPlay.musicClickPos == position) {
			convertView.setBackgroundResource(R.drawable.repeat_coloum_bg);
			holder.setRing.setVisibility(View.VISIBLE);
		}
		
		// The row matching the chosen ring loses the button and shows the selected label instead,
		// even when it is also the clicked row.
		if(MusicPlay.ringsPath.equals(musicList.get(position).getMusicPath())){
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.setRing.setVisibility(View.GONE);
			holder.setRingSelected.setVisibility(View.VISIBLE);
		}
		
		if ((MusicPlay.musicClickPos != -100 && MusicPlay.musicClickPos < getCount()) && (MusicPlay.ringsPath.equals(musicList.get(position).getMusicPath())) ) {
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.setRing.setVisibility(View.GONE);
		}
		
		holder.setRing.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				AndroidInterface.stopPlay();
				// Durations are in milliseconds; under 5000 only a warning is shown and the ring
				// is still set.
				if(musicList.get(position).getMusicTime() < 5000){
					Toast.makeText(context, "您设置的铃声时长小于5秒，可能不适合作为铃声", Toast.LENGTH_LONG).show();
				}
				String mp3Name = musicList.get(position).getMusicName();
				String mp3Path = musicList.get(position).getMusicPath();
				MusicPlay.ringsName = mp3Name;
				MusicPlay.ringsPath = mp3Path;
				// All three lists are refreshed, because any of them may hold the previously
				// chosen row, which must lose its label.
				notifyDataSetChanged();
				MusicPlay.rAdapter.notifyDataSetChanged();
				MusicPlay.ringAdapter.notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	/**
	 * Cuts at the first ".mp3" anywhere in the name, so "a.mp3.b" becomes "a"; a name without it
	 * comes back unchanged.
	 */
	public String toMp3(String filename){
		int index = filename.indexOf(".mp3");
		if (index != -1){
			filename = filename.substring(0, index);
		}
		return filename;
	}
	
	/**
	 * Turns milliseconds into mm:ss with hours dropped: 125000 gives "02:05", and so does 3725000
	 * (62 minutes).
	 */
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	
	static class ViewHolder {
		TextView songName;
		Button setRing;
		TextView setRingSelected;
	}
}
