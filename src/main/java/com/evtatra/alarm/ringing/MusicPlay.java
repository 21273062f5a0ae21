/*
 * Lets the user pick an alarm sound from three tabs (local music, recordings and built-in
 * ringtones), preview it and record new clips, then hands the chosen name and path back to the
 * caller. Each list click stores its row in one of three static click fields, resets the other two
 * to -100, asks MusicService to play that item, and refreshes all three adapters so rows can show
 * a set button or an already-selected marker against ringsPath. The record button toggles an
 * AmrRecorder running on its own thread together with an on-screen chronometer. A message with
 * what 1 on the static handler later reads the chronometer to store the clip's length in the
 * record content provider. Switching to another tab or leaving the screen while recording first
 * shows a save prompt whose answer sets recordCancel.
 */
package com.evtatra.alarm.ringing;

import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.recorder.AmrRecorder;
import com.evtatra.alarm.util.BuileGestureExt;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;

public class MusicPlay extends TabActivity {
	/**
	 * Static adapters; each onCreate replaces them, and every list click notifies all three so
	 * every row redraws its markers.
	 */
	public static MusicAdapter mAdapter;
	public static RecordAdapter rAdapter;
	public static RingAdapter ringAdapter;
	/**
	 * Only one of the three click positions holds a real row index at a time: each list's click
	 * handler sets its own and resets the other two, and onPause resets all three.
	 */
	public static int musicClickPos = -100;// 初始值为-100
	public static int recordClickPos = -100;
	public static int ringClickPos = -100;
	/**
	 * Count of recordings started, read from the "share" preferences under "recordtimes" and
	 * written back on each start.
	 */
	public static int recordTimes = 0;
	/**
	 * Name and path of the ringtone the screen was opened with; rows whose path equals ringsPath
	 * show the selected marker, and both go back to the caller on exit. Being static, they keep
	 * their last values when the intent has no extras.
	 */
	public static String ringsName = "";
	public static String ringsPath = "";
	/**
	 * Set to true only by a "no" answer to the save prompt; a new start or a "yes" answer sets it
	 * back to false.
	 */
	public static boolean recordCancel = false;
	private GestureDetector gestureDetector;

	ListView musicListView;
	ListView recordListView;
	ListView ringListView;

	private TextView titleText = null;// 标题
	private Button saveButton = null;

	private TabHost mTabHost;

	private TextView myMusic, myRecord, myRing;

	private TextView selectedView = null;

	private Button recordButton = null;

	/**
	 * True from a record start until a stop by the button or a prompt answer; tab switches and
	 * back check it to decide whether to ask.
	 */
	private boolean isRecord = false;

	private Chronometer timer = null;

	/**
	 * Runs on a new thread for each start and is set to null on each stop, so the next start
	 * builds a fresh recorder.
	 */
	private AmrRecorder recorderInstance = null;

	private View[] otherview = new View[2];

	private boolean first = true;

	private Animation animation = null;

	private int flip = 0;

	/**
	 * Static so getHandler can return it without an instance; the most recently created screen
	 * replaces it.
	 */
	private static Handler uiHandler;

	final int selectedColor = Color.WHITE;
	final int unselectedColor = Color.rgb(79, 79, 79);

	static TextView mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_ring);
		// Loads the shared fade animation, reads ringsName and ringsPath, and builds the swipe
		// detector used by dispatchTouchEvent.
		init();

		// The record button and timer are used by the tab handlers, which change their visibility
		// and stop the timer.
		recordButton = (Button) findViewById(R.id.recordButton);
		timer = (Chronometer) findViewById(R.id.timer);
		recordButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				timer.startAnimation(animation);
				timer.setVisibility(View.VISIBLE);

				// A second press stops: the recorder is told to stop and dropped, and the
				// chronometer freezes on the clip length that addRecordToContentProvider later
				// reads.
				if (isRecord) {
					isRecord = false;
					recordCancel = false;
					recordButton
							.setBackgroundResource(R.drawable.recorded);
					recordButton.setText("");
					timer.stop();

					if (recorderInstance != null) {
						recorderInstance.setRecording(false);
						recorderInstance = null;
					}

				} else {
					isRecord = true;
					recordCancel = false;
					recordButton.setBackgroundResource(R.drawable.recording);
					// Resetting the base makes the chronometer count from 0:00 for this clip.
					timer.setBase(SystemClock.elapsedRealtime());
					timer.start();

					SharedPreferences shared = getSharedPreferences("share", MODE_PRIVATE);
					recordTimes = shared.getInt("recordtimes", 0);
					recordTimes++;
					SharedPreferences.Editor editor = shared.edit();
					editor.putInt("recordtimes", recordTimes);
					// commit writes synchronously, so the new count is saved before the recorder
					// starts.
					editor.commit();

					if (recorderInstance == null) {
						recorderInstance = new AmrRecorder();
					}
					// The recorder runs as a Runnable on a new thread, and the recording flag is
					// then switched on through setRecording.
					Thread thread = new Thread(recorderInstance);
					thread.start();
					recorderInstance.setRecording(true);

				}
			}
		});

		// The lists are filled before newTab, which attaches each list's container as tab content.
		bindBackButton();
		fillMusic();
		fillRecord();
		fillRing();
		newTab();

		// Message what 1 stores the just-finished clip and reloads the record list; any other code
		// is ignored.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Created on the main thread in onCreate, so reading the chronometer text and
					// updating the adapter here happen on the UI thread.
					addRecordToContentProvider(MusicPlay.this);
					rAdapter.refreshData();
					rAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	private void init() {
		titleText = (TextView) findViewById(R.id.ring_title);

		animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		// Extras musicname and musicpath give the current ringtone; with no extras the static
		// fields keep whatever they held.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			ringsName = bundle.getString("musicname");
			ringsPath = bundle.getString("musicpath");
		}

		// The result of Buile is the detector that dispatchTouchEvent feeds; it reports left and
		// right swipes to this callback.
		gestureDetector = new BuileGestureExt(this,
				new BuileGestureExt.OnGestureResult() {
					public void onGestureResult(int direction) {
						flip = mTabHost.getCurrentTab() + 1;
						switch (direction) {
						// A left swipe moves one tab forward in the cycle 0→1→2→0, and a right
						// swipe moves one tab back. The flip field picks the source tab, with 1, 2
						// and 3 standing for tabs 0, 1 and 2.
						case BuileGestureExt.GESTURE_LEFT:
							// Example: on tab 2 flip is 3, so a left swipe wraps to tab 0.
							switch (flip) {
							case 1:
								mTabHost.setCurrentTab(1);
								break;
							case 2:
								mTabHost.setCurrentTab(2);
								break;
							case 3:
								mTabHost.setCurrentTab(0);
								break;
							default:
								break;
							}
							break;
						case BuileGestureExt.GESTURE_RIGHT:
							// Example: on tab 0 flip is 1, so a right swipe wraps to tab 2.
							switch (flip) {
							case 1:
								mTabHost.setCurrentTab(2);
								break;
							case 2:
								mTabHost.setCurrentTab(0);
								break;
							case 3:
								mTabHost.setCurrentTab(1);
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}
					}
				}).Buile();
	}

	/**
	 * 绑定回退按钮
	 */
	private void bindBackButton() {
		// The title-bar button leaves through the same path as the hardware back key, including
		// the save prompt while recording.
		saveButton = (Button) findViewById(R.id.ring_back);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToMainSet();
			}
		});

	}

	/**
	 * Returns the handler of the most recently created screen, or null before any onCreate has
	 * run.
	 */
	public static Handler getHandler() {
		return uiHandler;
	}

	// 填充本地音乐列表
	private void fillMusic() {
		musicListView = (ListView) findViewById(R.id.musiclistView);

		mAdapter = new MusicAdapter(this);

		musicListView.setAdapter(mAdapter);

		musicListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Selecting a music row clears the other two lists' selections, so only
						// one row across all tabs counts as chosen.
						musicClickPos = position;
						recordClickPos = -100;
						ringClickPos = -100;

						TextView SetRingSelected = (TextView) view
								.findViewById(R.id.setRingSelected);

						Button setRing = (Button) view.findViewById(R.id.setRing);
						SetRingSelected.setVisibility(View.GONE);

						// If this row is already the current ringtone, show the selected marker
						// instead of the set button.
						if (ringsPath.equals(mAdapter.musicList.get(position)
								.getMusicPath())) {

							setRing.setVisibility(View.GONE);

							SetRingSelected.startAnimation(animation);
							SetRingSelected.setVisibility(View.VISIBLE);
						} else {
							setRing.startAnimation(animation);// 添加“设置铃声”的动画
							setRing.setVisibility(View.VISIBLE);
						}
						mAdapter.musicList.get(position).getMusicName();
						String musicPath = mAdapter.musicList.get(position)
								.getMusicPath();
						Log.i("Dev", "mp3Path==" + musicPath);

						Intent intent = new Intent(MusicPlay.this,
								MusicService.class);
						// MusicService learns which list to play from through the control string
						// and which row through musicId.
						intent.putExtra("control", "musiclistClick");
						intent.putExtra("musicId", position);
						startService(intent);
						// All three adapters redraw, since the other lists' click fields have just
						// been reset.
						mAdapter.notifyDataSetChanged();
						rAdapter.notifyDataSetChanged();
						ringAdapter.notifyDataSetChanged();
					}
				});
	}

	// 填充录音列表
	private void fillRecord() {
		recordListView = (ListView) findViewById(R.id.recordlistView);

		rAdapter = new RecordAdapter(this);

		recordListView.setAdapter(rAdapter);

		recordListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						musicClickPos = -100;
						recordClickPos = position;
						ringClickPos = -100;

						TextView SetRingSelected = (TextView) view
								.findViewById(R.id.setRingSelected);
						SetRingSelected.setVisibility(View.GONE);

						Button setRing = (Button) view.findViewById(R.id.setRing);

						Button deleteRecord = (Button) view
								.findViewById(R.id.deleteRecord);
						// Only recording rows show a delete button when selected.
						deleteRecord.setVisibility(View.VISIBLE);

						if (ringsPath.equals(rAdapter.recordList.get(
								recordClickPos).getMusicPath())) {

							setRing.setVisibility(View.GONE);

							SetRingSelected.startAnimation(animation);
							SetRingSelected.setVisibility(View.VISIBLE);
						} else {
							setRing.startAnimation(animation);
							setRing.setVisibility(View.VISIBLE);
						}
						rAdapter.recordList.get(position).getMusicName();
						String recordPath = rAdapter.recordList.get(position)
								.getMusicPath();
						Log.d("MusicPlay", "recordPath==" + recordPath);

						Intent intent = new Intent(MusicPlay.this,
								MusicService.class);
						// Same service call as the music list, with recordlistClick naming the
						// recordings list.
						intent.putExtra("control", "recordlistClick");
						intent.putExtra("musicId", position);
						startService(intent);
						mAdapter.notifyDataSetChanged();
						rAdapter.notifyDataSetChanged();
						ringAdapter.notifyDataSetChanged();

					}
				});
	}

	// 填充内置铃声列表
	private void fillRing() {
		ringListView = (ListView) findViewById(R.id.ringlistView);

		ringAdapter = new RingAdapter(this);

		ringListView.setAdapter(ringAdapter);
		ringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				musicClickPos = -100;
				recordClickPos = -100;
				// Same selection rule as the other lists: only the ringtone click field keeps a
				// row index.
				ringClickPos = position;

				Button setRing = (Button) view.findViewById(R.id.setRing);

				TextView SetRingSelected = (TextView) view
						.findViewById(R.id.setRingSelected);

				if (ringsPath.equals(ringAdapter.ringList.get(position)
						.getMusicPath())) {
					setRing.setVisibility(View.GONE);

					SetRingSelected.startAnimation(animation);
					SetRingSelected.setVisibility(View.VISIBLE);
				} else {
					setRing.startAnimation(animation);
					setRing.setVisibility(View.VISIBLE);
					SetRingSelected.setVisibility(View.GONE);
				}

				ringAdapter.ringList.get(position).getMusicName();
				String ringPath = ringAdapter.ringList.get(position).getMusicPath();
				Log.d("Music", "ringPath==" + ringPath);

				Intent intent = new Intent(MusicPlay.this, MusicService.class);
				// ringlistClick tells MusicService the position is in the built-in ringtone list.
				intent.putExtra("control", "ringlistClick");
				intent.putExtra("musicId", position);
				startService(intent);

				mAdapter.notifyDataSetChanged();
				rAdapter.notifyDataSetChanged();
				ringAdapter.notifyDataSetChanged();

			}

		});

	}

	public void newTab() {
		// 获取TabHost
		mTabHost = getTabHost();
		// 初始化各tab的指示器
		myMusic = new TextView(this);
		myRecord = new TextView(this);
		myRing = new TextView(this);
		myMusic.setTextSize(20);
		myRecord.setTextSize(20);
		myRing.setTextSize(20);
		myMusic.setTextColor(Color.WHITE);
		myRecord.setTextColor(unselectedColor);
		myRing.setTextColor(unselectedColor);
		// Music starts highlighted, matching the TabHost's first tab, which is current after the
		// tabs are added.
		myMusic.setBackgroundResource(R.drawable.tab_selected);
		myRecord.setBackgroundResource(R.drawable.title_bg);
		myRing.setBackgroundResource(R.drawable.title_bg);
		myMusic.setText("本地音乐");
		myRecord.setText("录音");
		myRing.setText("系统铃声");

		myMusic.setGravity(Gravity.CENTER);
		myRecord.setGravity(Gravity.CENTER);
		myRing.setGravity(Gravity.CENTER);
		// 添加tab0
		mTabHost.addTab(mTabHost
				.newTabSpec("musiclistView")
				.setIndicator(myMusic)
				.setContent(
						R.id.musicTab));
		// 添加tab1
		mTabHost.addTab(mTabHost
				.newTabSpec("recordlistView")
				.setIndicator(myRecord)
				.setContent(
						R.id.recordTab));

		// The tab order (0 music, 1 recordings, 2 ringtones) is what both the swipe handler and
		// the tab-change switch rely on.
		mTabHost.addTab(mTabHost
				.newTabSpec("ringlistView")
				.setIndicator(myRing)
				.setContent(
						R.id.ringTab));

		TabWidget tabWidget = mTabHost.getTabWidget();
		Log.i("Dev", "tab的个数：" + tabWidget.getChildCount());

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				// The loop finds the current index and calls that tab's styling method; only one
				// index matches.
				for (int i = 0; i < tabWidget.getChildCount(); i++) {
					if (mTabHost.getCurrentTab() == i) {
						switch (i) {
						case 0:// 第一个
							musicTab();
							break;
						case 1:// 第二个
							recordTab();
							break;
						case 2:
							ringTab();
							break;
						default:
							break;
						}
					}
				}
			}
		});
	}

	private void musicTab() {

		// While recording, the indicators are restyled only once the user answers: "yes" keeps the
		// clip (recordCancel false) and "no" marks it cancelled (true); both stop the recorder and
		// timer.
		if (isRecord) {
			new HuzAlertDialog.Builder(MusicPlay.this)
					.setTitle("正在录音")
					.setMessage("主人，你刚才的录音需要保存么？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									recordButton.setVisibility(View.GONE);
									timer.setVisibility(View.GONE);

									recordCancel = false;
									isRecord = false;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}

									myMusic.setBackgroundResource(R.drawable.tab_selected);
									myRecord.setBackgroundResource(R.drawable.title_bg);
									myRing.setBackgroundResource(R.drawable.title_bg);
									myMusic.setTextColor(Color.WHITE);
									myRecord.setTextColor(unselectedColor);
									myRing.setTextColor(unselectedColor);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									recordButton.setVisibility(View.GONE);
									timer.setVisibility(View.GONE);

									isRecord = false;
									recordCancel = true;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}
									myMusic.setBackgroundResource(R.drawable.tab_selected);
									myRecord.setBackgroundResource(R.drawable.title_bg);
									myRing.setBackgroundResource(R.drawable.title_bg);
									myMusic.setTextColor(Color.WHITE);
									myRecord.setTextColor(unselectedColor);
									myRing.setTextColor(unselectedColor);
								}
							}).show();
		}

		else {
			myMusic.setBackgroundResource(R.drawable.tab_selected);
			myRecord.setBackgroundResource(R.drawable.title_bg);
			myRing.setBackgroundResource(R.drawable.title_bg);
			myMusic.setTextColor(Color.WHITE);
			myRecord.setTextColor(unselectedColor);
			myRing.setTextColor(unselectedColor);

		}
		// These run right after the if or else, so the record controls are hidden on the music tab
		// whether or not a prompt is open.
		recordButton.setVisibility(View.INVISIBLE);
		timer.setVisibility(View.INVISIBLE);
	}

	private void recordTab() {

		myMusic.setBackgroundResource(R.drawable.title_bg);
		myRecord.setBackgroundResource(R.drawable.tab_selected);
		myRing.setBackgroundResource(R.drawable.title_bg);
		myRecord.setTextColor(Color.WHITE);
		myMusic.setTextColor(unselectedColor);
		myRing.setTextColor(unselectedColor);

		// The record button appears only when external storage is mounted, where clips are stored;
		// otherwise a toast is shown and the button keeps its current visibility.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			/** 判断sd卡是否存在 **/
			Log.i("RingSelect", "SD卡存在");
			recordButton.setVisibility(View.VISIBLE);
		} else {
			Log.i("RingSelect", "SD卡不存在");
			Toast.makeText(MusicPlay.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private void ringTab() {
		// Same prompt and answers as musicTab, except that the ringtone indicator is highlighted.
		if (isRecord) {
			new HuzAlertDialog.Builder(MusicPlay.this)
					.setTitle("正在录音")
					.setMessage("主人，你刚才的录音需要保存么？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									recordButton.setVisibility(View.GONE);
									timer.setVisibility(View.GONE);

									recordCancel = false;
									isRecord = false;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}

									myMusic.setBackgroundResource(R.drawable.title_bg);
									myRecord.setBackgroundResource(R.drawable.title_bg);
									myRing.setBackgroundResource(R.drawable.tab_selected);
									myRing.setTextColor(Color.WHITE);
									myMusic.setTextColor(unselectedColor);
									myRecord.setTextColor(unselectedColor);
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									recordButton.setVisibility(View.GONE);
									timer.setVisibility(View.GONE);

									isRecord = false;
									recordCancel = true;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}
									myMusic.setBackgroundResource(R.drawable.title_bg);
									myRecord.setBackgroundResource(R.drawable.title_bg);
									myRing.setBackgroundResource(R.drawable.tab_selected);
									myRing.setTextColor(Color.WHITE);
									myMusic.setTextColor(unselectedColor);
									myRecord.setTextColor(unselectedColor);
								}
							}).show();
		}

		else {
			myMusic.setBackgroundResource(R.drawable.title_bg);
			myRecord.setBackgroundResource(R.drawable.title_bg);
			myRing.setBackgroundResource(R.drawable.tab_selected);
			myRing.setTextColor(Color.WHITE);
			myMusic.setTextColor(unselectedColor);
			myRecord.setTextColor(unselectedColor);

		}
		// As in musicTab, the record controls are hidden here right after the prompt is shown or
		// the indicators are restyled.
		recordButton.setVisibility(View.INVISIBLE);
		timer.setVisibility(View.INVISIBLE);
	}

	private void addRecordToContentProvider(Context context) {

		// minute ends up holding whole minutes converted to seconds, so minute + second is the
		// total length in seconds.
		int minute = 0;
		int second = 0;

		// The chronometer text is parsed digit by digit; the colon's position tells M:SS from
		// MM:SS.
		int idx = timer.getText().toString().indexOf(":");

		if (idx == 1) {
			minute = Integer.parseInt(timer.getText().toString()
					.substring(0, 1)) * 60;
		} else if (idx == 2) {
			// Example: for 12:34 the colon is at index 2, giving 1*10*60 + 2*60 = 720.
			minute = Integer
					.parseInt(timer.getText().toString().substring(0, 1)) * 10
					* 60
					+ Integer.parseInt(timer.getText().toString()
							.substring(1, 2)) * 60;
		}
		// Seconds are one or two digits after the colon; for 12:34 the length is 5 = idx+3, so
		// second = 3*10 + 4 = 34. Any other length leaves second at 0.
		if (timer.getText().toString().length() == idx + 2) {
			second = Integer.parseInt(timer.getText().toString()
					.substring(idx + 1, idx + 2));
		} else if (timer.getText().toString().length() == idx + 3) {
			second = Integer.parseInt(timer.getText().toString()
					.substring(idx + 1, idx + 2))
					* 10
					+ Integer.parseInt(timer.getText().toString()
							.substring(idx + 2, idx + 3));
		}

		// For 12:34 this is (720 + 34) * 1000 = 754000 milliseconds.
		int times = (minute + second) * 1000;
		// The stored path and name use AmrRecorder.dateTime as read at this moment, under a
		// myassisant folder on external storage.
		File file = new File(Environment.getExternalStorageDirectory(),
				"myassisant");
		String musicpPath = file.getAbsolutePath() + "/" + AmrRecorder.dateTime
				+ ".amr";

		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MyRecord.Record.MUSICNAME, AmrRecorder.dateTime + ".amr");
		values.put(MyRecord.Record.MUSICPATH, musicpPath);
		values.put(MyRecord.Record.MUSICTIME, times);
		// The new row is inserted through the resolver; the handler then reloads rAdapter so it
		// appears in the list.
		resolver.insert(MyRecord.Record.CONTENT_URI, values);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swipes anywhere on the screen, the lists included, go to the tab gesture detector.
		gestureDetector.onTouchEvent(ev);
		// The detector only observes the event; returning super's result keeps normal touch
		// handling for the lists and buttons.
		return super.dispatchTouchEvent(ev);
	}

	// 重写返回响应
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back event is consumed; repeats from holding the key go to super.
			if (event.getRepeatCount() == 0) {
				backToMainSet();
				back = true;
			}
		}
		return back ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * 回到设置项
	 */
	private void backToMainSet() {
		System.out.println("isRecord:" + isRecord);
		// While recording, "yes" stops and keeps the clip but stays on this screen; only "no", or
		// not recording at all, stops playback and returns to the caller.
		if (isRecord) {
			new HuzAlertDialog.Builder(MusicPlay.this)
					.setTitle("正在录音")
					.setMessage("主人，你刚才的录音需要保存么？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isRecord = false;
									recordCancel = false;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									recordButton.setVisibility(View.GONE);
									timer.setVisibility(View.GONE);

									isRecord = false;
									recordCancel = true;
									recordButton
											.setBackgroundResource(R.drawable.recorded);
									recordButton.setText("");
									timer.stop();

									if (recorderInstance != null) {
										recorderInstance.setRecording(false);
										recorderInstance = null;
									}
									// Any preview playback is stopped before leaving.
									AndroidInterface.stopPlay();

									Intent intent = new Intent();
									intent.putExtra("MusicName", ringsName);
									intent.putExtra("MusicPath", ringsPath);
									// Result code 20 carries the current ringsName and ringsPath
									// under MusicName and MusicPath.
									setResult(20, intent);
									finish();
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);

								}

							}).show();
		} else {
			// Same exit as the "no" answer: stop playback, return result 20 with the ringtone name
			// and path, and slide out.
			AndroidInterface.stopPlay();

			Intent intent = new Intent();
			intent.putExtra("MusicName", ringsName);
			intent.putExtra("MusicPath", ringsPath);
			setResult(20, intent);

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

	}

	// 暂停时取消音乐的播放
	protected void onPause() {
		// Leaving the screen resets all three selections and stops any preview, so the screen
		// resumes with no row selected.
		musicClickPos = -100;
		recordClickPos = -100;
		ringClickPos = -100;
		AndroidInterface.stopPlay();
		super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume so the analytics agent sees when
        // the screen leaves the foreground.
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
