/*
 * Shows the FM stations from LoadFM in a list and plays the tapped one through FMPlayer, but only
 * while Wi-Fi is active; otherwise a warning dialog appears. getView draws each row from the
 * static currentPos and the pauseButton flag alone, so every change to them is followed by
 * notifyDataSetChanged. onCreate must call initView before setValues, because setValues attaches
 * listeners to the views that initView finds. The adapter must also exist before the
 * "FMBackground" launch path, which starts station index 2 at once.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.model.FMDetail;
import com.evtatra.alarm.util.FMPlayer;
import com.evtatra.alarm.util.NetworkUtil;
import com.evtatra.alarm.weather.LoadFM;
import com.evtatra.alarm.widget.HuzAlertDialog;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;

public class FMActivity extends Activity {
	private Context context;
	static final String TAG = "FMActivity";
	private ListView lvFM;
	private ImageView fmBack;
	public static FMAdapter adapter;
	public static ImageView fmPause;
	/**
	 * Position of the selected station; -1 means none, and getView then highlights no row. Being
	 * static, it keeps its value across instances of this activity.
	 */
	public static int currentPos = -1;
	/**
	 * When true, the selected row shows the fm_off icon and the pause button is hidden; when
	 * false, it shows fm_on and the pause button.
	 */
	private boolean pauseButton = false;

	static void log(String msg) {
		Log.i(TAG, msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Vitamio check fails, onCreate returns before the layout or any field is set, so
		// none of the steps below run.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		setContentView(R.layout.activity_view_fm);
		context = this;
		initView();
		setValues();
		Bundle extras = null;
		if (getIntent() != null) {
			extras = getIntent().getExtras();
		}

		if (extras != null) {
			log("FM-------------");
			String fM = extras.getString("FM");
			if ("FMBackground".equals(fM)) {
				if (NetworkUtil.isWiFiActive(context)) {
					// Auto-play picks the third station (index 2), so the station list needs at
					// least three entries here.
					currentPos = 2;
					adapter.notifyDataSetChanged();
					fmPause.setVisibility(View.VISIBLE);
					FMPlayer.startPlay(context, adapter.getItem(2).getUrl(), 2);
				} else {
					HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(
							context)
							.setTitle("提醒，请连接WIFI")
							.setMessage(
									"使用FM电台可能产生较大流量，该功能限定在WIFI环境下使用。为了您的流量，请先连接WIFI，谢谢配合。")
							.setPositiveButton(
									"确定",
									null)
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					builder.show();
				}
				log("FMBackground");
			} else
				log("FMActivity");
		}
		log("onCreate");
	}

	void initView() {
		lvFM = (ListView) findViewById(R.id.fm_list);
		fmBack = (ImageView) findViewById(R.id.fm_back);
		fmPause = (ImageView) findViewById(R.id.fm_pause);

	}

	void setValues() {
		// Mirrors the player on entry: if nothing is playing, a highlighted row starts in the
		// paused look.
		if (!FMPlayer.isPlaying()) {
			pauseButton = true;
		} else {
			pauseButton = false;
		}
		adapter = new FMAdapter();
		lvFM.setAdapter(adapter);
		lvFM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				log("点击位置" + position);
				if (!NetworkUtil.isWiFiActive(context)) {
					HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(
							context)
							.setTitle("提醒")
							.setMessage(
									"使用FM电台可能产生较大流量，该功能限定在WIFI环境下使用。为了您的流量，请先连接WIFI，谢谢配合。")
							.setPositiveButton(
									"确定",
									null)
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					builder.show();
				} else {
					// Only a tap that is let through clears the paused state.
					pauseButton = false;
					// The list redraws on a later layout pass, after currentPos is updated below,
					// so the tapped row is the one that gets highlighted.
					adapter.notifyDataSetChanged();
					// Tapping the selected station again toggles it: a playing station stops, a
					// stopped one plays again.
					if (currentPos == position) {
						if (FMPlayer.isPlaying()) {
							FMPlayer.stopPlay();
							fmPause.setVisibility(View.INVISIBLE);
							pauseButton = true;
						} else {
							FMPlayer.startPlay(context, adapter.getItem(position)
									.getUrl(), position);
							fmPause.setVisibility(View.VISIBLE);
							pauseButton = false;
						}
					} else {
						// A different station replaces the current stream; for example, with row 0
						// playing, tapping row 3 starts item 3's URL and currentPos becomes 3.
						FMPlayer.startPlay(context, adapter.getItem(position)
								.getUrl(), position);
						fmPause.setVisibility(View.VISIBLE);
					}
					currentPos = position;
					log("mFM");
				}
			}
		});
		fmBack.setOnClickListener(clickListener);
		fmPause.setOnClickListener(pauseClickLinstener);
		fmPause.setVisibility(View.INVISIBLE);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	View.OnClickListener pauseClickLinstener = new View.OnClickListener() {

		public void onClick(View v) {

			// Stopping keeps currentPos, so a later tap on the same row goes through the toggle
			// branch and restarts it.
			FMPlayer.stopPlay();
			pauseButton = true;
			adapter.notifyDataSetChanged();
		}
	};

	static class FMItemViewHolder {
		public LinearLayout layout;
		public TextView title;
		public ImageView playingView;
	}

	public class FMAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		List<FMDetail> data = new ArrayList<FMDetail>();

		/**
		 * Builds the rows from LoadFM.listfm, loading it first if it is still null. Each array
		 * must hold at least four strings: title, type, URL and content at indices 0 to 3. Ids
		 * count from 1 while list positions count from 0.
		 */
		public FMAdapter() {
			log("FMAdapter()");
			if (LoadFM.listfm == null)
				LoadFM.Load(context);
			int i = 0;
			for (String[] fmstr : LoadFM.listfm) {
				i++;
				FMDetail fM = new FMDetail();
				fM.setId(i);
				fM.setTitle(fmstr[0]);
				fM.setType(fmstr[1]);
				fM.setUrl(fmstr[2]);
				fM.setContent(fmstr[3]);
				data.add(fM);
				log(fmstr[0]);
				log(fmstr[1]);
				log(fmstr[2]);
				log(fmstr[3]);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public FMDetail getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			FMItemViewHolder vh = null;
			// Recycles rows through the holder stored as the view's tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				Context context = parent.getContext();
				view = View.inflate(context, R.layout.view_fm_item, null);

				vh = new FMItemViewHolder();
				vh.layout = (LinearLayout) view.findViewById(R.id.ll_fm);
				vh.title = (TextView) view.findViewById(R.id.tv_fm_text);
				vh.playingView = (ImageView) view
						.findViewById(R.id.tv_fm_playing);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (FMItemViewHolder) view.getTag();
			}

			log("getView()");
			FMDetail fm = getItem(position);

			if (fm != null) {
				// Numbers rows from 1, so position 0 titled "Radio" shows " 1.  Radio".
				vh.title.setText(" " + (position + 1) + ".  "
						+ fm.getTitle().trim());
				vh.playingView.setVisibility(View.GONE);
			}

			// Every row is reset to the plain look first, because a recycled view may still carry
			// the highlight of the row it showed before.
			vh.layout.setBackgroundResource(R.drawable.set_alarm_bg);
			vh.playingView.setVisibility(View.GONE);
			vh.title.setTextColor(Color.rgb(99, 70, 42));
			log("currentPos:" + currentPos);
			log("position:" + position);
			if (currentPos >= 0) {
				if (currentPos == position) {
					vh.layout.setBackgroundResource(R.drawable.title_bg);
					vh.title.setTextColor(Color.rgb(255, 98, 1));
					vh.playingView.setVisibility(View.VISIBLE);
					// The selected row also drives the shared pause button, so its visibility
					// follows pauseButton on each redraw.
					if (!pauseButton) {
						fmPause.setVisibility(View.VISIBLE);
						vh.playingView.setBackgroundResource(R.drawable.fm_on);
					} else {
						fmPause.setVisibility(View.INVISIBLE);
						vh.playingView.setBackgroundResource(R.drawable.fm_off);
					}
				}
			}

			return view;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back press with repeat count 0 finishes with the same slide animation as the back
		// arrow; a held, repeating back key falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys adjust the music stream with the system volume UI and a sound, and
			// returning true keeps the default key handling from also running.
			alarmclock.audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			alarmclock.audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

}
