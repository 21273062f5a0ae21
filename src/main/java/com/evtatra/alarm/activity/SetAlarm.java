/*
 * Screen for creating or editing one alarm: the hour and minute wheels, repeat rule, ring,
 * vibration, unlock mode and label are edited here and saved as one ALARMDATA. onCreate runs init
 * first, because it finds the views and wires the listeners that setDefault and setBundle then
 * fill. An AlarmInfo extra switches to edit mode, where setBundle loads its values and the cancel
 * button becomes delete; without one, setDefault presets by type. The fields checked, dateString,
 * musicName, musicPath, unlockPos and vibrateEnabled hold the shared state: SetAlarmRepeat (result
 * 30) and MusicPlay (result 20) change it through onActivityResult, and the save click reads it to
 * add or update the alarm through CocosInterface.
 */
package com.evtatra.alarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.lockscreen.LockScreen;
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.ringing.MusicPlay;
import com.evtatra.alarm.serviceinterface.AlarmService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.wheelview.NumericWheelAdapter;
import com.evtatra.alarm.wheelview.WheelView;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.liushui.mycommons.android.log.McLog;

public class SetAlarm extends Activity{
	public static int timerpickerColoum = 5;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private int TEXT_MAX=15;//设置文本内容的最大值
	private boolean vibrateEnabled = true;
	private CheckBox vibrateCheck=null;
	private TextView alertText=null;
	private Bundle bundle;
	private AlarmInfo  alarmInfo;
	private static int CHECK_LENGTH=9;
	/**
	 * onActivityResult replaces this array with the one SetAlarmRepeat returns; the last slot
	 * (CHECK_LENGTH-1, index 8) is the statutory-workday flag that save and setWeekText check on
	 * their own.
	 */
	private boolean []checked=new boolean[CHECK_LENGTH];//0:单次日期，1~7:周一至周日，8:法定工作日
	/**设置重复*/
	private TextView weekText=null;
	/**
	 * setWeekText rebuilds this from scratch on each call.
	 */
	private String weekString="";
	/**
	 * Each weekday piece ends in "、" so they join directly; setWeekText trims the final separator.
	 */
	private final String one="一、",two="二、",three="三、",four="四、",five="五、",six="六、",seven="天、";
	/**不再提醒**/
	private PopupWindow mPopupWindow;
	/**
	 * Expected in the "yyyy年MM月dd日" form, since save cuts the year, month and day out at the 年, 月
	 * and 日 markers.
	 */
	private String dateString="";
	private TextView unlockText=null;
	/**
	 * Holds the position picked in the unlock dialog, or the stored unlock type when editing, and
	 * is passed unchanged into ALARMDATA.
	 */
	private int unlockPos;
	private EditText labelEdit=null;
	private Button labelDeleteButton=null;
	private Button saveButton=null;
	private Button cancelButton=null;
	/**
	 * True only in edit mode; it makes the cancel button ask to delete instead of just closing.
	 */
	private boolean deleteFlag=false;
	/**
	 * The text "null" in musicName marks "no ring": onActivityResult stores it for the "无铃声"
	 * choice, and the ring label shows "无铃声" for it.
	 */
	private String musicName=null;
	private String musicPath=null;
	private int alarmType = AlarmConstants.ALARM_TYPE_CLOCK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.set_alarm);
		// init must come before setDefault or setBundle, which write into the views it finds.
		init();
		bundle = this.getIntent().getExtras();
		if(bundle != null){
			alarmInfo = (AlarmInfo) bundle.getSerializable("alarmInfo");
			// The type selects the presets in setDefault: get-up is a 7:30 statutory-workday alarm,
			// dating is a 10:00 single alarm, and the plain clock (the field default) is a plain
			// single alarm. Any other value presets Monday to Friday.
			alarmType = bundle.getInt("type");
			dateString = bundle.getString("dateString");
			McLog.e("get type:" + alarmType);
		}	
		// No AlarmInfo means a new alarm. The unchanged AlarmInfo is also kept for the save and
		// delete handlers to read its id and stored fields.
		if(alarmInfo == null){
			deleteFlag = false;
			setDefault();
			cancelButton.setBackgroundResource(R.drawable.btn_back_selector);
		}else{
			deleteFlag = true;
			setBundle();
			cancelButton.setBackgroundResource(R.drawable.btn_delete_selector);
		}
		// The popup is built up front so the save handler can show it right after storing the
		// alarm.
		initPopupWindow();
	}
	
	
	private void initPopupWindow() {
		View mPopView = LayoutInflater.from(this).inflate(R.layout.view_not_ring_notify, null);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		ImageView btnCancel = (ImageView) mPopView.findViewById(R.id.btn_cancel);
		ImageView btnConfirm = (ImageView) mPopView.findViewById(R.id.btn_confirm);
		btnCancel.setOnClickListener(onClickListener);
		btnConfirm.setOnClickListener(onClickListener);
	}


	/**
	 * btn_cancel has no break: it saves noRemind=true, so later saves skip this popup, and then
	 * falls through to the same finish and dismiss as btn_confirm.
	 */
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				SharedPreferences sp = getSharedPreferences("notify", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("noRemind", true);
				editor.commit();
			case R.id.btn_confirm:
				SetAlarm.this.finish();
				mPopupWindow.dismiss();
				break;
			default:
				break;
			}
			
		}
	};
	
	private void showPopupWindow(View parent) {
		// The guard keeps a second save tap from showing the popup twice.
		if(!mPopupWindow.isShowing()){
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}
	
	void init(){
		// The wheel text size comes from a string resource, so it must parse as an integer.
		int valueTextSize = Integer.parseInt(getResources().getString(R.string.timepicker_text_size));
		final Calendar calendar = Calendar.getInstance();
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);
		wv_hours = (WheelView) findViewById(R.id.hour);
        // The adapter starts at 0, so an item index equals the hour or minute it shows; the wheels
        // start at the current time.
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23,"%02d"));
        wv_hours.setCyclic(true);
        wv_hours.setLabel(" 时");
        wv_hours.setCurrentItem(hours);
        wv_mins = (WheelView) findViewById(R.id.mins);											
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel(" 分");
		wv_mins.setCurrentItem(mins);
		wv_hours.TEXT_SIZE = valueTextSize;
		wv_mins.TEXT_SIZE = valueTextSize;
		String defaultRingName = "无默认铃声";
		String defaultRingPath = "";
		// With storage mounted, the default ring is a file in the external storage root. Otherwise
		// the path stays empty and the name says there is no default ring.
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            Log.i("SetAlarm", "SD卡存在");
            defaultRingName = "自带铃声.mp3";
            defaultRingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "自带铃声.mp3";
        }else{
            Log.i("SetAlarm", "SD卡不存在");
        }
		musicName = defaultRingName;
		musicPath = defaultRingPath;
		
		/*保存按钮*/
		saveButton = (Button)findViewById(R.id.alarm_save);
		/*取消键*/
		cancelButton = (Button)findViewById(R.id.alarm_cancel);
		/*保存按钮*/
		saveButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				
				Intent it=new Intent(SetAlarm.this,AlarmService.class);
				it.setAction(Globals.ACTION_SET_ALARM);
				Log.i("AlarmLog", String.valueOf(wv_hours.getCurrentItem()));
				Log.i("AlarmLog", String.valueOf(wv_mins.getCurrentItem()));
				// Builds the weekday mask with bit i-1 for checked[i]; for example, Monday and
				// Wednesday give 1|4 = 5.
				int days=0;
				for(int i=1;i<CHECK_LENGTH-1;i++){
					if(checked[i])
						days|=(1<<(i-1));
					else
						days|=(0<<(i-1));
				}
				// The workday flag overrides the picked days with 31, the five low bits, Monday to
				// Friday.
				if(checked[CHECK_LENGTH-1])
					days=31;//如果有订阅资讯，则在每个工作日提醒
				Log.i("AlarmLog","daysofweek::"+days);
				String alert="NAME:"+musicName+"PATH:"+musicPath;
				int alertTime = 0;
				// A zero mask means a single alarm: it fires today at the wheel time, or on the
				// picked day when the single-date slot is set.
				if(days==0){
					Calendar c = Calendar.getInstance();
					String year_cal = String.valueOf(c.get(Calendar.YEAR));
					String month_cal = String.valueOf(c.get(Calendar.MONTH)+1);
					String date_cal = String.valueOf(c.get(Calendar.DATE));
		    		String hour_cal = String.valueOf(wv_hours.getCurrentItem());
		    		String minute_cal = String.valueOf(wv_mins.getCurrentItem());
		    		/**单次闹钟：使用所选的日期**/
					if(checked[0] && !dateString.equals("")){
						int year_index = dateString.indexOf("年");
						int month_index = dateString.indexOf("月");
						int day_index = dateString.indexOf("日");
						year_cal = dateString.subSequence(0, year_index).toString();
						month_cal = dateString.subSequence(year_index+1, month_index).toString();
						date_cal = dateString.subSequence(month_index+1, day_index).toString();
					}
		    		// Month, day, hour and minute may be one digit, which SimpleDateFormat still
		    		// parses with these patterns.
		    		String todayTime =  year_cal+ "/" +month_cal 
		    				+ "/" + date_cal + " " + hour_cal + ":" + minute_cal+":" +"00";
		    		Date date = null;
					try {
						date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(todayTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// A time already past shows a toast and returns, so nothing is stored and the
					// screen stays open.
					if (date.getTime() < System.currentTimeMillis()) {
						Toast.makeText(SetAlarm.this,"您设置的时间已过期，请重新设置", Toast.LENGTH_LONG).show();
						return;
					}else{
						// The first ten digits of a 13-digit millisecond value are the whole
						// seconds, so alertTime is in seconds; repeating alarms keep 0.
						alertTime = Integer.parseInt(String.valueOf(date.getTime()).subSequence(0, 10).toString());
					}
				}
				if(unlockPos == AlarmConstants.UNLOCK_NORMAL){
					MobclickAgent.onEvent(SetAlarm.this, "NormalUnlock");
				}else if(unlockPos == AlarmConstants.UNLOCK_ARITHMETIC){
					MobclickAgent.onEvent(SetAlarm.this, "MathUnlock");
				}else if(unlockPos == AlarmConstants.UNLOCK_SHAKE){
					MobclickAgent.onEvent(SetAlarm.this, "ShakeUnlock");
				}
				// A new alarm takes its id from the last nine digits of the current millisecond
				// time; 999,999,999 still fits an int.
				if(alarmInfo == null){
				    String currentTime = String.valueOf(System.currentTimeMillis());
				    if(currentTime.length() > 9){
				        currentTime = currentTime.substring(currentTime.length() - 9, currentTime.length());
				    }
				    int time_id = Integer.parseInt(currentTime);
					// The arguments in order are id, the week type, hour, minute, weekday mask, a
					// 0, alert time in seconds, enabled, vibrate, label, the ring string, unlock
					// mode, the delay in seconds, the workday flag, alarmType and the default
					// timeline.
					ALARMDATA alarmdata = new ALARMDATA(time_id, AlarmConstants.ALARM_TYPE_WEEK, wv_hours.getCurrentItem(), wv_mins
							.getCurrentItem(), days, 0, alertTime,
							true, vibrateEnabled, labelEdit.getText().toString(), alert,
							unlockPos,AlarmConstants.ALARM_CLOCK_DELAY_TIME * 60, checked[CHECK_LENGTH-1] ? 1 : 0,
							        alarmType, AlarmConstants.OTHER_TIMELINE_DEFAULT);
					if(alarmdata != null){
					    CocosInterface.AddAlarm(alarmdata);
					}
				}else{
					// When musicPath is null, the ring name and path already stored on the alarm
					// are reused.
					String getRingName = alarmInfo.getRingName();
					String getRingPath = alarmInfo.getRingPath();
					if(musicPath == null){
						alert="NAME:"+getRingName+"PATH:"+getRingPath;
					}else{
						alert="NAME:"+musicName+"PATH:"+musicPath;
					}
					// Id, type, days of month, interval, radio and other are kept from the stored
					// alarm, so UpdateAlarm gets the same id with only the edited fields changed.
					int getSequenece = alarmInfo.getId();
					int getType = alarmInfo.getType();
					int getDaysOfMonth = alarmInfo.getDaysofmonth();
					int getInterval = alarmInfo.getInterval();
					int getRaido = alarmInfo.getRadio();
					int getOther = alarmInfo.getOther();
					ALARMDATA alarmdata = new ALARMDATA(getSequenece, getType, wv_hours.getCurrentItem(), wv_mins
							.getCurrentItem(), days, getDaysOfMonth, alertTime,
							true, vibrateEnabled, labelEdit.getText().toString(), alert,
							unlockPos,getInterval, checked[CHECK_LENGTH-1] ? 1 : 0, getRaido, getOther);
					if(alarmdata != null){
                        CocosInterface.UpdateAlarm(alarmdata);
					}
				}
				/*
				 * 判断是否提醒
				 */
				SharedPreferences sp = getSharedPreferences("notify", MODE_PRIVATE);
				boolean isNotRemind = sp.getBoolean("noRemind", false);
				if(isNotRemind){
					SetAlarm.this.finish();
				}else{
					showPopupWindow(v);
				}
			}
		});
		/*取消按钮*/	
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a new alarm, cancel just closes without saving.
				if(!deleteFlag){
					SetAlarm.this.finish();
				}else{
					HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(SetAlarm.this);
					builder.setTitle("删除闹钟").setMessage("确定删除此闹钟么？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if(alarmInfo != null){
								int getSequenece = alarmInfo.getId();
								CocosInterface.DeleteAlarm(getSequenece);
								// An alarm labeled "延迟闹钟" also has its notification, which uses
								// the alarm id, cancelled.
								if("延迟闹钟".equals(alarmInfo.getMessage())){
	                                LockScreen.getNotificationManager(SetAlarm.this).cancel(getSequenece);
	                            }
								SetAlarm.this.finish();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
						// The negative button only closes the dialog.
						public void onClick(DialogInterface dialog, int whichButton) {
								
						}
					}).show();
				}
			}
		});

		/*是否震动*/
		vibrateCheck=(CheckBox) findViewById(R.id.vibrate);		
		// Keeps vibrateEnabled in step with the checkbox, whether the box itself or its row is
		// tapped.
		vibrateCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					vibrateEnabled = true;
				} else {
					vibrateEnabled = false;
				}
			}
		});
		RelativeLayout vibrateLayout = (RelativeLayout)findViewById(R.id.vibrateLayout);
		vibrateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row gives a 120 ms vibration as feedback, then flips the checkbox.
				Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				vib.vibrate(120);
				if (vibrateCheck.isChecked()) {
					vibrateCheck.setChecked(false);
					vibrateEnabled = false;
				} else {
					vibrateCheck.setChecked(true);
					vibrateEnabled = true;
				}
			}
		});
		/*铃声*/
		alertText=(TextView) findViewById(R.id.alertText);		
		RelativeLayout alertLayout = (RelativeLayout)findViewById(R.id.alertLayout);
		alertLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SetAlarm.this,MusicPlay.class);
				Bundle bundle=new Bundle();
				// The "null" marker is shown to MusicPlay as "无铃声"; its reply comes back with
				// result code 20.
				if("null".equals(musicName))
					bundle.putString("musicname","无铃声");
				else
					bundle.putString("musicname",musicName);
				bundle.putString("musicpath",musicPath);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		/*闹钟解锁*/
		unlockText=(TextView) findViewById(R.id.unlockText);		
		RelativeLayout unlockLayout = (RelativeLayout)findViewById(R.id.unlockLayout);
		unlockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(SetAlarm.this, "UnlockViewShow");
				AlertDialog.Builder listDia=new AlertDialog.Builder(SetAlarm.this);
				// The tapped list position becomes unlockPos directly, and the same R.array.unlock
				// entry becomes the label.
				listDia.setItems(R.array.unlock, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						unlockPos=which;
						String unlock=getResources().getStringArray(R.array.unlock)[which];
						unlockText.setText(unlock);
					}
				});
				listDia.create().show();			
			}
		});

		/*添加文字提醒*/
		labelEdit=(EditText)findViewById(R.id.label);
		/*标签输入框中删除按钮*/
		labelDeleteButton = (Button)findViewById(R.id.labelDeleteButton);
		labelEdit.addTextChangedListener(new TextWatcher() {			
			private boolean MaxFlag=true;
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,int count) {
				temp=s;
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the label has text.
				if(s.length() >0)
					labelDeleteButton.setVisibility(View.VISIBLE);
				else
					labelDeleteButton.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				selectionStart = labelEdit.getSelectionStart();
				selectionEnd = labelEdit.getSelectionEnd();
				Log.i("SetAlarm", selectionStart+"");
				// If the label goes over TEXT_MAX (15) characters, the extra characters just before
				// the cursor are removed, so typed or pasted text keeps the length at 15. The toast
				// shows only once per screen.
				if (temp.length() > TEXT_MAX) { //设置总长度
					if(MaxFlag)
						Toast.makeText(SetAlarm.this, "超出了限定的字数", Toast.LENGTH_SHORT).show();
					MaxFlag=false;
					int excess = temp.length() - TEXT_MAX;
					// Removes the excess just before the cursor; for example, 17 characters with
					// the cursor at 17 give excess 2 and delete positions 15 to 17.
					editable.delete(selectionStart - excess, selectionEnd); //删除多出的字符
					int tempSelection = selectionStart; //这样可以解决setSelection()的问题             
					// Setting the text again calls this watcher once more, but the length is now
					// at the limit, so nothing further is removed.
					labelEdit.setText(editable); //EditText需要重新设置内容
					labelEdit.setSelection(tempSelection); //把字符的标识位置放到原来的位置上
				}
			}
		});
		labelDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				labelEdit.setText("");
			}
		});
		/*设置星期*/
		weekText=(TextView) findViewById(R.id.weekText);
		RelativeLayout weekLayout = (RelativeLayout)findViewById(R.id.repeatLayout);
		// Passes the current repeat state to SetAlarmRepeat; the edited state comes back with
		// result code 30.
		weekLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();				
				intent.setClass(SetAlarm.this, SetAlarmRepeat.class);
				Bundle bundle=new Bundle();
				bundle.putBooleanArray("check", checked);
				bundle.putString("date", dateString);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	void setBundle(){
		if(alarmInfo!=null){																		
			String getTime = alarmInfo.getTime();//时间格式如 04:04
			// A leading zero is skipped; for example, "04:04" gives hour 4 from the single digit.
			if(getTime.charAt(0) == '0'){
				wv_hours.setCurrentItem(Integer.parseInt(getTime.subSequence(1, 2).toString()));
			}else{
				wv_hours.setCurrentItem(Integer.parseInt(getTime.subSequence(0, 2).toString()));
			}	
			if(getTime.charAt(3) == '0'){
				wv_mins.setCurrentItem(Integer.parseInt(getTime.subSequence(4, 5).toString()));
			}else{
				wv_mins.setCurrentItem(Integer.parseInt(getTime.subSequence(3, 5).toString()));
			}
			// All slots are cleared first, so only the stored rule stays set.
			for(int i=0;i<CHECK_LENGTH;i++)
				checked[i]=false;
			// An alarm with the news flag shows only the statutory-workday rule and ignores its
			// weekday mask.
			if(alarmInfo.getNews()==1){
				checked[CHECK_LENGTH-1]=true;
				setWeekText();
			}else{
				int getDaysOfWeek = alarmInfo.getDaysOfWeek();
				/*设置闹钟类型*/
				if(getDaysOfWeek == 0){
					// The stored alert time is in seconds; appending "000" turns it into
					// milliseconds for Date.
					long millis = Long.parseLong(alarmInfo.getAlarmtime() + "000");
					Date date = new Date(millis);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					dateString = sdf.format(date);
					weekText.setText(dateString);
					checked[0] = true;
					for(int i=1; i< CHECK_LENGTH -1; i++){
						checked[i] = false;
					}
				}else{
					// Bit 0 is Monday through bit 6 Sunday, matching checked[1] to checked[7]; for
					// example, 0x60 sets Saturday and Sunday, which shows as "周末".
					if((getDaysOfWeek & 0x01) == 1){
						checked[1] = true;
					}
					if((getDaysOfWeek & 0x02) == 2){
						checked[2] = true;
					}if((getDaysOfWeek & 0x04) == 4){
						checked[3] = true;
					}if((getDaysOfWeek & 0x08) == 8){
						checked[4] = true;
					}if((getDaysOfWeek & 0x10) == 16){
						checked[5] = true;
					}if((getDaysOfWeek & 0x20) == 32){
						checked[6] = true;
					}if((getDaysOfWeek & 0x40) == 64){
						checked[7] = true;
					}
					setWeekText();
				}
				
			}
			
			// Loading the stored ring here lets an unchanged edit save the same ring.
			String getRingName = alarmInfo.getRingName();										
			String getRingPath = alarmInfo.getRingPath();
			musicName = getRingName;
			musicPath = getRingPath;
			if("null".equals(getRingName)){
				alertText.setText("无铃声");
			}else{
				alertText.setText(getRingName);
			}
															
			boolean getVibrate = alarmInfo.getVibrate();
			if(getVibrate){
				vibrateCheck.setChecked(true);																	//是否震动
				vibrateEnabled=true;
			}else{
				vibrateCheck.setChecked(false);
				vibrateEnabled = false;
			}
			
			// Each known unlock type is shown with its entry in R.array.unlock; other values leave
			// the label as it was.
			int getUnlockType = alarmInfo.getUnlockType();
			unlockPos=getUnlockType;
			Log.i("AlarmLog", "unlock"+getUnlockType);
			if(getUnlockType == AlarmConstants.UNLOCK_NORMAL){
				unlockText.setText(getResources().getStringArray(R.array.unlock)[0]);
			}else if(getUnlockType == AlarmConstants.UNLOCK_ARITHMETIC){
				unlockText.setText(getResources().getStringArray(R.array.unlock)[1]);
			}else if(getUnlockType == AlarmConstants.UNLOCK_SHAKE){
				unlockText.setText(getResources().getStringArray(R.array.unlock)[2]);
			}
			
			labelEdit.setText(alarmInfo.getMessage());
			
		}
		
		
		else{
			setDefault();
		}
	}
	
	/**
	 * Presets a new alarm by alarmType. The ring label is set here, while init already set the
	 * matching name and path.
	 */
	void setDefault(){
		vibrateCheck.setChecked(true);
		vibrateEnabled = true;
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            McLog.i("SD卡存在");
            alertText.setText("自带铃声.mp3");
        }else{
            McLog.i("SD卡不存在");
            alertText.setText("无默认铃声");
        }
		// Get-up preset: 7:30 with only the statutory-workday flag set.
		if(alarmType == AlarmConstants.ALARM_TYPE_GETUP){
		    wv_hours.setCurrentItem(7);
		    wv_mins.setCurrentItem(30);
            for(int i=0;i< CHECK_LENGTH -1;i++)
                checked[i]=false;
	        checked[CHECK_LENGTH - 1]=true;
	        setWeekText();
		}else if(alarmType != AlarmConstants.ALARM_TYPE_CLOCK && alarmType != AlarmConstants.ALARM_TYPE_DATING){
	        for(int i=1;i<6;i++)
	            checked[i]=true;
	        weekText.setText("工作日");
	        checked[0]=false;
	        checked[6]=false;
	        checked[7]=false;
	        checked[8]=false;
		}else{
		    if(alarmType == AlarmConstants.ALARM_TYPE_DATING){
		        wv_hours.setCurrentItem(10);
		        wv_mins.setCurrentItem(0);
		    }
		    // Clock and dating alarms start as single alarms.
		    checked[0] = true;
		    for (int i = 1; i < CHECK_LENGTH; i++) {
                checked[i] = false;
            }
	        
            
            // dateString is null only when extras came without a dateString. It is then set to
            // today in the 年/月/日 form, with a trailing space.
            if(dateString == null){
                Calendar calendar = Calendar.getInstance();
                dateString = calendar.get(Calendar.YEAR) + "年" + ( calendar.get(Calendar.MONTH)+1 )
                        + "月" + calendar.get(Calendar.DATE) + "日 ";
            }
            setWeekText();
        }
		// New alarms start on the first unlock entry.
		unlockText.setText(getResources().getStringArray(R.array.unlock)[0]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ring names longer than 15 characters are shortened before display. The "无铃声" choice is
		// shown as is but stored as "null".
		if(20 == resultCode){//20是铃声设置
			musicName=data.getExtras().getString("MusicName");
			musicPath=data.getExtras().getString("MusicPath");
			if(musicName.length()>15)
				musicName=musicName.subSequence(0, 15).toString();
			alertText.setText(musicName);
			if("无铃声".equals(musicName))
				musicName="null";
			McLog.i(musicName+"::->"+musicPath);
		}else if(30 == resultCode){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				dateString = bundle.getString("dateString");
				checked = bundle.getBooleanArray("checked");
			}
			setWeekText();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**设置界面文字内容*/
	private void setWeekText(){
		weekString = "";//变量复位,保证取值都从头开始
		for(int i = 0; i < CHECK_LENGTH;i++){
			if(checked[i]){
				switch(i){
				case 0:
					// The single date and the workday rule overwrite instead of appending. Since
					// the loop goes up, the workday flag at index 8 wins over everything before
					// it.
					weekString = dateString;
					break;
				case 1:
					weekString += one;
					break;
				case 2:
					weekString += two;
					break;
				case 3:
					weekString += three;
					break;
				case 4:
					weekString += four;
					break;
				case 5:
					weekString += five;
					break;
				case 6:
					weekString += six;
					break;
				case 7:
					weekString += seven;
					break;
				case 8:
					weekString = "法定工作日";
				}

			}
		}
		if(weekString != null && weekString.length() > 0){

			// Only weekday lists lose the trailing "、" and get a short form; for example, Monday
			// to Friday gives "一、二、三、四、五", which becomes "工作日".
			if(!checked[0] && !checked[8]){
				weekString = weekString.substring(0, weekString.length()-1);
				if("一、二、三、四、五、六、天".equals(weekString)){
					weekString = "每天";
				}else if ("一、二、三、四、五".equals(weekString)) {
					weekString = "工作日";
				}else if("六、天".equals(weekString)){
					weekString = "周末";
				}
			}
            weekText.setText(weekString);
		}else{
		    weekText.setText("");
		}

	}
	
	@Override
	 protected void onResume() {
	    super.onResume();
	    // Analytics sessions are opened in onResume and closed in onPause, so each visible period
	    // of this screen is counted.
	    MobclickAgent.onResume(this);
	  }
	@Override
	  protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	  }

}
