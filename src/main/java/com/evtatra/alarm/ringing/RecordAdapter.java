/*
 * Lists the user's recordings so one can be chosen as the alarm ring or deleted. refreshData
 * rebuilds the list from the recording provider, keeping only names that end in ".amr" and showing
 * them without that suffix. getView shows the set and delete buttons on the row at
 * MusicPlay.recordClickPos. Setting a ring writes the shared ring name and path on MusicPlay and
 * refreshes all three ring lists. Deleting asks for confirmation, removes the file, then the
 * provider row, then reloads the list; if the deleted recording was the chosen ring, the choice
 * falls back to the bundled file at the storage root.
 */
package com.evtatra.alarm.ringing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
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
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	public Context context;
	public ContentResolver cr;
	public Cursor cur;
	public List<MusicInfo> recordList;
	public MusicInfo mInfo;
	
	public RecordAdapter(Context context) {
		this.context = context;
		refreshData();
	}
	
	/**
	 * Each call replaces the list with a new one; it runs from the constructor and again after
	 * each successful file delete.
	 */
	public void refreshData(){
		cr = context.getContentResolver();
		recordList = new ArrayList<MusicInfo>();
	    // The projection order sets the indexes read below: 0 name, 1 path, 2 duration in
	    // milliseconds.
	    String[] mString = {  MyRecord.Record.MUSICNAME, MyRecord.Record.MUSICPATH, 
	    		 MyRecord.Record.MUSICTIME};
	    cur = cr.query(MyRecord.Record.CONTENT_URI, mString, null, null, null);
	    if (cur != null) {
	    	cur.moveToFirst();
		    for (int i = 0; i < cur.getCount(); i++) {
			    if ((cur.getString(0) != null) && (cur.getString(0).length() > 0)) {
			    	// Only ".amr" names are kept, which is what lets toAmr find the suffix.
			    	if(cur.getString(0).endsWith(".amr")){
				    	mInfo = new MusicInfo();
					    mInfo.setMusicName(toAmr(cur.getString(0)));
						mInfo.setMusicPath(cur.getString(1));
						mInfo.setMusicTime(cur.getInt(2));
						recordList.add(mInfo);
			    	}
			    }
			    cur.moveToNext();
		    }
		    cur.close();
	    }
	}

	public int getCount() {
		return recordList.size();
	}

	public Object getItem(int position) {
		return recordList.get(position);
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
			holder.deleteRecord = (Button)convertView.findViewById(R.id.deleteRecord);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		convertView.setBackgroundResource(R.drawable.set_alarm_bg);
		holder.songName.setText(recordList.get(position).getMusicName());
		holder.setRingSelected.setVisibility(View.GONE);
		holder.deleteRecord.setVisibility(View.GONE);
		holder.setRing.setVisibility(View.GONE);
		
		// Row states are applied in order over a reset look; the chosen ring's row hides both
		// buttons, so the current ring cannot be deleted or set again from its own row.
		if (MusicPlay.recordClickPos == position) {
			convertView.setBackgroundResource(R.drawable.repeat_coloum_bg);
			holder.setRing.setVisibility(View.VISIBLE);
			holder.deleteRecord.setVisibility(View.VISIBLE);
		}
		if (MusicPlay.ringsPath.equals(recordList.get(position).getMusicPath())) {
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.deleteRecord.setVisibility(View.GONE);
			holder.setRing.setVisibility(View.GONE);
			holder.setRingSelected.setVisibility(View.VISIBLE);
		}
		if ((MusicPlay.recordClickPos != -100 && MusicPlay.recordClickPos < getCount()) && 
			 MusicPlay.recordClickPos == position && 
			 MusicPlay.ringsPath.equals(recordList.get(position).getMusicPath())) {
			convertView.setBackgroundResource(R.drawable.set_alarm_bg);
			holder.setRing.setVisibility(View.GONE);
			holder.deleteRecord.setVisibility(View.GONE);
		}
		
		holder.setRing.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				AndroidInterface.stopPlay();
				if(recordList.get(position).getMusicTime() < 5000){
					Toast.makeText(context, "您设置的铃声时长小于5秒，可能不适合作为铃声", Toast.LENGTH_LONG).show();
				}
				MusicPlay.ringsName = recordList.get(position).getMusicName();
				MusicPlay.ringsPath = recordList.get(position).getMusicPath();
				MusicPlay.mAdapter.notifyDataSetChanged();
				notifyDataSetChanged();
				MusicPlay.ringAdapter.notifyDataSetChanged();
			}
		});
		
		holder.deleteRecord.setOnClickListener(new Button.OnClickListener(){
			String recordName;
			String recordPath;
			{
				// The instance initializer copies the name and path when the row is bound, so the
				// dialog and the delete use the row that was shown at that time.
				recordName = recordList.get(position).getMusicName();
				recordPath = recordList.get(position).getMusicPath();
			}
			public void onClick(View v) {
				new HuzAlertDialog.Builder(context)
				.setTitle("删除录音")
				.setMessage("确定删除" + recordName + "吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AndroidInterface.stopPlay();
						// This checks the row at the shared click position, which is the only row
						// whose delete button is shown, against the chosen ring before the file is
						// removed.
						if(MusicPlay.ringsPath.equals(MusicPlay.rAdapter.recordList.get(MusicPlay.recordClickPos).getMusicPath())){
							Toast.makeText(context, "设置的铃声已被您删除。系统将铃声更改为萌猫默认铃声！", Toast.LENGTH_LONG).show();
							if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
								Log.i("SetAlarm", "SD卡存在");
								MusicPlay.ringsName = "自带铃声.mp3";
								MusicPlay.ringsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "自带铃声.mp3";
							} else {
								Log.i("SetAlarm", "SD卡不存在");
							}
						}
						File file = new File(recordPath);
						// The provider row removal and the list reload happen only when the file
						// was actually deleted; a failed file delete leaves the provider row and
						// the list untouched.
						if (!deleteFile(file)) {
							Toast.makeText(context, "删除" + recordName + "失败", Toast.LENGTH_SHORT).show();
						} else {
							// The stored name is passed to the provider as a parameter.
							String recordname = recordName + ".amr";
							if (deleteRecordfromContentProvider(context, recordname) > 0) {
								Toast.makeText(context, "删除" + recordName + "成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "删除" + recordName + "失败", Toast.LENGTH_SHORT).show();
							}							
							refreshData();
							MusicPlay.mAdapter.notifyDataSetChanged();
							notifyDataSetChanged();
							MusicPlay.ringAdapter.notifyDataSetChanged();
						}
					}
				})
				.setNegativeButton("否", null)
				.show();
			}
		});

		return convertView;
	}
	
	/**
	 * Precondition: the name contains ".amr", which refreshData ensures by its endsWith check;
	 * without it indexOf gives -1 and substring throws.
	 */
	public String toAmr(String filename){
		int index = filename.indexOf(".amr");
		filename = filename.substring(0, index);
		return filename;
	}
	
	/**
	 * Same mm:ss conversion as the music list: 65000 ms gives "01:05", and minutes wrap at 60.
	 */
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}
	
	/**
	 * Returns false, deleting nothing, when external storage is not mounted or the file is
	 * missing.
	 */
	public static boolean deleteFile(File file) {
		if ((Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) && (file.exists())) {
			return file.delete();
		} else {
			return false;
		}
	}
	
	/**
	 * Deletes every provider row whose name column equals the given name, and returns how many
	 * rows were removed.
	 */
	private int deleteRecordfromContentProvider(Context context, String recordName) {
		ContentResolver resolver = context.getContentResolver();
		int deleted = resolver.delete(MyRecord.Record.CONTENT_URI, MyRecord.Record.MUSICNAME + "=?", new String[] { recordName });    	// 根据录音名称删除 
		System.out.println("deleteRecordfromContentProvider===" + deleted);
		return deleted;
	}

	static class ViewHolder {
		TextView songName;
		Button setRing;
		Button deleteRecord;
		TextView setRingSelected;
	}
}
