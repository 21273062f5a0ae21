/*
 * Lets the user create or edit a medicine reminder made of four daily alarm slots, each with its
 * own time and on/off check, plus a label, ring and vibrate setting shared by all four. onCreate
 * wires the views in init. It then either fills in defaults or loads the four stored alarms at
 * consecutive ids, starting from the id in the passed AlarmInfo, and sorts the slots by time with
 * timeSort. Time picks from SetTimePanel and ring picks from MusicPlay come back through
 * onActivityResult, which updates the fields and sorts the slots again. Saving adds or updates
 * four ALARMDATA records through CocosInterface and turns off any slot whose time repeats an
 * earlier slot. It then either finishes or shows a notice popup that can be silenced through the
 * notify preferences.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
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
import com.evtatra.alarm.model.ALARMDATA;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.model.AlarmInfo;
import com.evtatra.alarm.ringing.MusicPlay;
import com.evtatra.alarm.serviceinterface.AlarmService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.util.AlarmListSort;
import com.evtatra.alarm.util.TimeUtils;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;

public class SetMedicineClock extends Activity {	
	
	/**
	 * Set only when the launching intent carries an AlarmInfo under the key alarmInfo. Null means
	 * a new reminder, and the save handler, the cancel handler and setBundle all branch on it.
	 */
	private AlarmInfo alarmInfo;
	private Bundle bundle;
	/**
	 * Character limit for the label; the TextWatcher in init removes input that goes past it.
	 */
	private int TEXT_MAX=15;
 
	/**
	 * The four slot time strings are in HH:mm form and are what saving and timeSort parse; the
	 * TextViews only display them.
	 */
	private String firstTime=null; 
	private TextView firstTimeText=null;
	private CheckBox firstCheck=null;
	
	private String secondTime=null; 
	private TextView secondTimeText=null;
	private CheckBox secondCheck=null;
	
	private String thirdTime=null; 
	private TextView thirdTimeText=null;
	private CheckBox thirdCheck=null;
	
	private String fourthTime=null; 
	private TextView fourthTimeText=null;
	private CheckBox fourthCheck=null;
	
	/**
	 * Enabled state of slots one to four at index 0 to 3. The check box listeners keep it in step,
	 * and the save handler reads it.
	 */
	private boolean[] medicineChecked=new boolean[4];
	private CheckBox vibrateCheck=null;
	private TextView alertText=null;
	private EditText labelEdit=null;
	private Button labelDeleteButton=null;
	private Button saveButton=null;
	private Button cancelButton=null;
	
	private boolean deleteFlag=false;//区分新建窗口的取消和编辑的删除
	/**
	 * musicName holds the string "null" when no ring is chosen. The name and path are joined as
	 * NAME:...PATH:... in the saved alert.
	 */
	private String musicName=null;
	private String musicPath=null;
	private boolean vibrateEnabled=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.set_medicine_clock);
	
		// init must follow setContentView because it looks up every view by id.
		init();
		
		
		//获得bundle
		bundle=this.getIntent().getExtras();
		// Extras may be absent when the screen is opened for a new reminder, so alarmInfo stays
		// null.
		if(bundle != null){
			alarmInfo=(AlarmInfo)bundle.getSerializable("alarmInfo");
		} 

		if(alarmInfo == null){
			deleteFlag=false;
			setDefault();			
			cancelButton.setBackgroundResource(R.drawable.btn_back_selector);
		}else{
			deleteFlag=true;
			setBundle();	
			cancelButton.setBackgroundResource(R.drawable.btn_delete_selector);
		}
		
		// Runs after setDefault or setBundle has filled all four time strings, because timeSort
		// parses each of them; when editing, it can also reorder the loaded slots.
		timeSort();

		// Builds mPopupWindow here, because the save handler's showPopupWindow uses it.
		initPopupWindow();		
	}
	
	/**
	 * Builds a full-screen, focusable popup from view_not_ring_notify. Its cancel and confirm
	 * icons share onClickListener.
	 */
	private void initPopupWindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.view_not_ring_notify, null);		
		mPopupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT /* 宽度 */, LayoutParams.FILL_PARENT /* 高度 */);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Translucent); 
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		ImageView cancelIcon=(ImageView)popupWindow_view.findViewById(R.id.btn_cancel);
		ImageView confirmIcon=(ImageView)popupWindow_view.findViewById(R.id.btn_confirm);

		cancelIcon.setOnClickListener(onClickListener);		
		confirmIcon.setOnClickListener(onClickListener);
	}
	
	/**
	 * btn_cancel writes noRemind=true into the notify preferences and then falls through into the
	 * btn_confirm case, so either icon closes the activity. Only cancel stops the popup from
	 * appearing after later saves.
	 */
	View.OnClickListener  onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			  case R.id.btn_cancel:
				  SharedPreferences sharedPreferences = getSharedPreferences("notify", android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("noRemind", true);
					editor.commit();
			  case R.id.btn_confirm:
				  finish();
				  overridePendingTransition(R.anim.fade,R.anim.hold);
			  break;
			  default:
			  break;
		}
	}
	};
	
	/**
	 * The isShowing guard keeps a second save tap from showing the popup again while it is up.
	 */
	private void showPopupWindow(View parent){		
		if(!mPopupWindow.isShowing()){
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);	
		}
	}

	
	/**
	 * Looks up each view and attaches its listener. It also sets the default ring name and path,
	 * which setBundle later replaces when an existing reminder is edited.
	 */
	private void init(){		
		firstTimeText=(TextView) findViewById(R.id.medicineFirstTime);
		// The time text and its row both open SetTimePanel with the slot's current value. The
		// picked time comes back with a result code from 1 to 4 matching the slot, and
		// onActivityResult handles it.
		firstTimeText.setOnClickListener(new OnClickListener(){

			public void onClick(View view) {	
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("FirstTime", firstTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}		
		});	
		
		firstCheck=(CheckBox) findViewById(R.id.medicineFirstCheck);	
		// Each check box listener copies its state into medicineChecked. As a result, the
		// setChecked calls in setDefault, setBundle and timeSort update the array too.
		firstCheck.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					medicineChecked[0]=true;
				else
					medicineChecked[0]=false;
			}	
		});		
		
		RelativeLayout firstLayout=(RelativeLayout) findViewById(R.id.medicineFirstLayout);
		firstLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View view) {

				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("FirstTime", firstTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}			
		});	
		
		// Slots two to four repeat the first slot's wiring with the keys SecondTime, ThirdTime and
		// FourthTime and request codes 2 to 4.
		secondTimeText=(TextView) findViewById(R.id.medicineSecondTime);
		secondTimeText.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {	
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("SecondTime", secondTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}	
			
		});	
		
		secondCheck=(CheckBox) findViewById(R.id.medicineSecondCheck);	
		secondCheck.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					medicineChecked[1]=true;
				else
					medicineChecked[1]=false;
			}	
		});		
		
		RelativeLayout secondLayout=(RelativeLayout) findViewById(R.id.medicineSecondLayout);
		secondLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("SecondTime", secondTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}			
		});	
		
		thirdTimeText=(TextView) findViewById(R.id.medicineThirdTime);
		thirdTimeText.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {	
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("ThirdTime", thirdTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,3);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}	
			
		});	
		
		thirdCheck=(CheckBox) findViewById(R.id.medicineThirdCheck);	
		thirdCheck.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					medicineChecked[2]=true;
				else
					medicineChecked[2]=false;
			}	
		});		
		
		RelativeLayout thirdLayout=(RelativeLayout) findViewById(R.id.medicineThirdLayout);
		thirdLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("ThirdTime", thirdTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,3);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}	
			
		});
		
		fourthTimeText=(TextView) findViewById(R.id.medicineFourthTime);
		fourthTimeText.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {	
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("FourthTime", fourthTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,4);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
			}		
		});	
		
		fourthCheck=(CheckBox) findViewById(R.id.medicineFourthCheck);	
		fourthCheck.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					medicineChecked[3]=true;
				else
					medicineChecked[3]=false;
			}	
		});		
		
		RelativeLayout fourthLayout=(RelativeLayout) findViewById(R.id.medicineFourthLayout);
		fourthLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(SetMedicineClock.this, SetTimePanel.class);
				Bundle bundle=new Bundle();
				bundle.putString("FourthTime", fourthTime);
				intent.putExtras(bundle);
				startActivityForResult(intent,4);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}	
			
		});	

		// If external storage is mounted, the default ring is a file at its root. Otherwise the
		// path stays empty and the name holds the no-default text.
		boolean sdCardExist = Environment.getExternalStorageState()   
				.equals(android.os.Environment.MEDIA_MOUNTED);
		String defaultRingName="无默认铃声";
		String defaultRingPath="";
		if (sdCardExist)   
		{   
			Log.i("SetMedicineClock","SD卡存在");  
			defaultRingName="自带铃声.mp3";
			defaultRingPath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"自带铃声.mp3";
		}   
		else{
			Log.i("SetMedicineClock","SD卡不存在");  
		}

		musicName=defaultRingName;
		musicPath=defaultRingPath;

		saveButton=(Button) findViewById(R.id.medicine_save);
		cancelButton=(Button) findViewById(R.id.medicine_cancel);

		// Builds an intent for AlarmService with ACTION_SET_ALARM, but only the CocosInterface
		// calls below store the four records.
		saveButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {	
				Intent it = new Intent(SetMedicineClock.this, AlarmService.class);														
				it.setAction(Globals.ACTION_SET_ALARM);  
								
				// The id is the last nine digits of the millisecond clock, so it always fits in an
				// int. For example, 1234567890123 gives 567890123, and slots two to four then get
				// 567890124 to 567890126.
				String currentTime=String.valueOf(System.currentTimeMillis());
				if(currentTime.length()>9)
					currentTime=currentTime.substring(currentTime.length()-9, currentTime.length());
				int time_id=Integer.parseInt(currentTime);
				int id=time_id;
				// every day of the week
				int daysofweek=127;
				int alertTime=0;
				String alert="NAME:"+musicName+"PATH:"+musicPath;
				int interval=AlarmConstants.ALARM_CLOCK_DELAY_TIME*60;
				int news=0;
				int other=AlarmConstants.OTHER_TIMELINE_DEFAULT;
				
				// Reports the NormalUnlock event through the Umeng analytics agent, four times per
				// save.
				MobclickAgent.onEvent(SetMedicineClock.this, "NormalUnlock");
				MobclickAgent.onEvent(SetMedicineClock.this, "NormalUnlock");
				MobclickAgent.onEvent(SetMedicineClock.this, "NormalUnlock");
				MobclickAgent.onEvent(SetMedicineClock.this, "NormalUnlock");
				

				
				// For a new reminder, four records are added with consecutive ids. This lets
				// editing and deleting find all of them from the first id alone.
				if(alarmInfo == null){
					ALARMDATA added_alarmdata_1=null;
					System.out.println("id="+id);
					int hour1=TimeUtils.getHour(firstTime);
					int minute1=TimeUtils.getMinute(firstTime);
					// New alarms use the medicine type. The second-to-last argument is the slot number 1 to
					// 4.
					added_alarmdata_1=new ALARMDATA(id,AlarmConstants.ALARM_TYPE_MEDECINE,hour1,minute1,daysofweek,0,alertTime,medicineChecked[0],vibrateEnabled,
							labelEdit.getText().toString(),alert,AlarmConstants.UNLOCK_NORMAL,interval,news ,1,other);		
					CocosInterface.AddAlarm(added_alarmdata_1);	
					
					ALARMDATA added_alarmdata_2=null;
					int id2=id+1;
					System.out.println("id2="+id2);
					int hour2=TimeUtils.getHour(secondTime);
					int minute2=TimeUtils.getMinute(secondTime);
					// A slot whose time equals an earlier slot's time is saved disabled. For
					// example, if the first and second slots are both 08:00, slot two is stored
					// off. medicineChecked is changed, but the check box is left as it is.
					if(hour1 == hour2 && minute1 == minute2)
						medicineChecked[1]=false;
					added_alarmdata_2=new ALARMDATA(id2,AlarmConstants.ALARM_TYPE_MEDECINE,hour2,minute2,daysofweek,0,alertTime,medicineChecked[1],vibrateEnabled,
							labelEdit.getText().toString(),alert,AlarmConstants.UNLOCK_NORMAL,interval,news ,2,other);		
					CocosInterface.AddAlarm(added_alarmdata_2);	
					
					ALARMDATA added_alarmdata_3=null;
					int id3=id+2;
					int hour3=TimeUtils.getHour(thirdTime);
					int minute3=TimeUtils.getMinute(thirdTime);
					// Slot three is compared with both earlier slots, and slot four below with all
					// three, so only the first slot holding a given time stays enabled.
					if((hour3 == hour2 && minute3 == minute2)
							|| (hour3 == hour1 && minute3 == minute1) )
						medicineChecked[2]=false;
					added_alarmdata_3=new ALARMDATA(id3,AlarmConstants.ALARM_TYPE_MEDECINE,hour3,minute3,daysofweek,0,alertTime,medicineChecked[2],vibrateEnabled,
							labelEdit.getText().toString(),alert,AlarmConstants.UNLOCK_NORMAL,interval,news ,3,other);		
					CocosInterface.AddAlarm(added_alarmdata_3);	
					
					ALARMDATA added_alarmdata_4=null;
					int id4=id+3;
					int hour4=TimeUtils.getHour(fourthTime);
					int minute4=TimeUtils.getMinute(fourthTime);
					if((hour4 == hour3 && minute4 == minute3)
							|| (hour4 == hour2 && minute4 == minute2)
							|| (hour4 == hour1 && minute4 == minute1) )
						medicineChecked[3]=false;
					added_alarmdata_4=new ALARMDATA(id4,AlarmConstants.ALARM_TYPE_MEDECINE,hour4,minute4,daysofweek,0,alertTime,medicineChecked[3],vibrateEnabled,
							labelEdit.getText().toString(),alert,AlarmConstants.UNLOCK_NORMAL,interval,news ,4,other);		
					CocosInterface.AddAlarm(added_alarmdata_4);	
					
				}else{
					// When editing, the four records are read back at the first id plus 0 to 3.
					// Type, days of month, interval, radio and other are kept from each stored
					// record, while time, enabled state, vibrate, label and ring come from the
					// screen.
					int id1=alarmInfo.getId();
					ALARMDATA edited_alarmdata_1=CocosInterface.GetAlarmDataByID(id1);
					ALARMDATA edited_alarmdata_2=CocosInterface.GetAlarmDataByID(id1+1);
					ALARMDATA edited_alarmdata_3=CocosInterface.GetAlarmDataByID(id1+2);
					ALARMDATA edited_alarmdata_4=CocosInterface.GetAlarmDataByID(id1+3);
					String getRingName = alarmInfo.getRingName();
					String getRingPath = alarmInfo.getRingPath();
					// If musicPath is null, the ring stored in alarmInfo is kept; otherwise the
					// current selection is saved.
					if(musicPath==null) 
						alert="NAME:"+getRingName+"PATH:"+getRingPath;
					else 
						alert="NAME:"+musicName+"PATH:"+musicPath;	
					
					int getType1=edited_alarmdata_1.type;
					System.out.println("getType1:"+getType1);
					int getDaysofmMonth1=edited_alarmdata_1.daysofmonth;
					int getInterval1=edited_alarmdata_1.interval;
					int getRadio1=edited_alarmdata_1.radio;
					int getOther1=edited_alarmdata_1.other;
					int hour1=TimeUtils.getHour(firstTime);
					int minute1=TimeUtils.getMinute(firstTime);
					CocosInterface.UpdateAlarm(new ALARMDATA(id1,getType1,hour1,minute1,daysofweek,getDaysofmMonth1,
							alertTime,medicineChecked[0],vibrateEnabled,labelEdit.getText().toString(),alert,
							AlarmConstants.UNLOCK_NORMAL,getInterval1,news,getRadio1,getOther1));
					
					int getType2=edited_alarmdata_2.type;
					System.out.println("getType2:"+getType2);
					int getDaysofmMonth2=edited_alarmdata_2.daysofmonth;
					int getInterval2=edited_alarmdata_2.interval;
					int getRadio2=edited_alarmdata_2.radio;
					int getOther2=edited_alarmdata_2.other;
					int hour2=TimeUtils.getHour(secondTime);
					int minute2=TimeUtils.getMinute(secondTime);
					// Same duplicate-time rule as in the add branch.
					if(hour1 == hour2 && minute1 == minute2)
						medicineChecked[1]=false;
					CocosInterface.UpdateAlarm(new ALARMDATA(id1+1,getType2,hour2,minute2,daysofweek,getDaysofmMonth2,
							alertTime,medicineChecked[1],vibrateEnabled,labelEdit.getText().toString(),alert,
							AlarmConstants.UNLOCK_NORMAL,getInterval2,news,getRadio2,getOther2));
					
					int getType3=edited_alarmdata_3.type;
					System.out.println("getType3:"+getType3);
					int getDaysofmMonth3=edited_alarmdata_3.daysofmonth;
					int getInterval3=edited_alarmdata_3.interval;
					int getRadio3=edited_alarmdata_3.radio;
					int getOther3=edited_alarmdata_3.other;
					int hour3=TimeUtils.getHour(thirdTime);
					int minute3=TimeUtils.getMinute(thirdTime);
					if((hour3 == hour2 && minute3 == minute2)
							|| (hour3 == hour1 && minute3 == minute1))
						medicineChecked[2]=false;
					CocosInterface.UpdateAlarm(new ALARMDATA(id1+2,getType3,hour3,minute3,daysofweek,getDaysofmMonth3,
							alertTime,medicineChecked[2],vibrateEnabled,labelEdit.getText().toString(),alert,
							AlarmConstants.UNLOCK_NORMAL,getInterval3,news,getRadio3,getOther3));
					
					int getType4=edited_alarmdata_4.type;
					System.out.println("getType4:"+getType4);
					int getDaysofmMonth4=edited_alarmdata_4.daysofmonth;
					int getInterval4=edited_alarmdata_4.interval;
					int getRadio4=edited_alarmdata_4.radio;
					int getOther4=edited_alarmdata_4.other;
					int hour4=TimeUtils.getHour(fourthTime);
					int minute4=TimeUtils.getMinute(fourthTime);
					if((hour4 == hour3 && minute4 == minute3 )
							|| (hour4 == hour2 && minute4 == minute2 )
							|| (hour4 == hour1 && minute4 == minute1 ))
						medicineChecked[3]=false;
					CocosInterface.UpdateAlarm(new ALARMDATA(id1+3,getType4,hour4,minute4,daysofweek,getDaysofmMonth4,
							alertTime,medicineChecked[3],vibrateEnabled,labelEdit.getText().toString(),alert,
							AlarmConstants.UNLOCK_NORMAL,getInterval4,news,getRadio4,getOther4));

				}
							
				// After saving, the activity closes at once if noRemind was stored earlier.
				// Otherwise the notice popup appears, and its icons close the activity.
				SharedPreferences sharedPreferences = getSharedPreferences("notify", android.content.Context.MODE_PRIVATE);
				boolean noRemind = sharedPreferences.getBoolean("noRemind", false);			
				if(noRemind){
					finish();
					overridePendingTransition(R.anim.fade,R.anim.hold);
				}else{
					showPopupWindow(v);		
				}
				
			}			
		});	
		
		
		// With deleteFlag false this only closes the screen. When editing, it asks for
		// confirmation first and then deletes all four records, from the first id to the first id
		// plus 3.
		cancelButton.setOnClickListener(new OnClickListener(){
			//Cancel和Delete按钮
			public void onClick(View v) {
				if(!deleteFlag){	
						finish();
				}
				else{
					new HuzAlertDialog.Builder(SetMedicineClock.this)
					.setTitle("删除吃药")
					.setMessage("确定删除此吃药提醒么？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {				
						public void onClick(DialogInterface dialog, int which) {	
							// Deletion relies on the consecutive ids assigned when the reminder
							// was added.
							int id1=alarmInfo.getId();
							CocosInterface.DeleteAlarm(id1);
							id1++;
							CocosInterface.DeleteAlarm(id1);
							id1++;
							CocosInterface.DeleteAlarm(id1);
							id1++;
							CocosInterface.DeleteAlarm(id1);
							finish();
							overridePendingTransition(R.anim.fade,R.anim.hold);	
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {				
						public void onClick(DialogInterface dialog, int which) {								
						}
					})	
					.show();		
				}			
			}	
		});	
		
		vibrateCheck=(CheckBox) findViewById(R.id.medicineVibrate);
		// vibrateEnabled follows this box, and the save handler passes it to all four records.
		vibrateCheck.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					vibrateEnabled=true;
				else
					vibrateEnabled=false;
			}		
		});		
		
		RelativeLayout vibrateLayout=(RelativeLayout) findViewById(R.id.medicineVibrateLayout);
		vibrateLayout.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Tapping the row vibrates for 120 ms as feedback and then flips the check box,
				// which also updates vibrateEnabled through its listener.
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
				vibrator.vibrate(120);
				if(vibrateCheck.isChecked()){
					vibrateCheck.setChecked(false);
					vibrateEnabled=false;
				}					
				else{
					vibrateCheck.setChecked(true);
					vibrateEnabled=true;
				}
			}			
		});
		
		alertText=(TextView)findViewById(R.id.medicineAlertText);
		RelativeLayout alertLayout=(RelativeLayout) findViewById(R.id.medicineAlertLayout);
		alertLayout.setOnClickListener(new OnClickListener(){

			// Opens MusicPlay with the current ring, and the "null" name marker is shown there as
			// the no-ring entry. The choice comes back with result code 20.
			public void onClick(View v) {	
				Intent alertSetting = new Intent();
				alertSetting.setClass(SetMedicineClock.this,
						MusicPlay.class);
				Bundle bundle = new Bundle();
				if("null".equals(musicName))
					bundle.putString("musicname", "无铃声"); 
				else
					bundle.putString("musicname", musicName); 
				bundle.putString("musicpath", musicPath); 
				alertSetting.putExtras(bundle);
				startActivityForResult(alertSetting, 0);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			}			
		});
		

		labelEdit=(EditText) findViewById(R.id.medicineLabel);
		labelDeleteButton=(Button) findViewById(R.id.medicineLabelDeleteButton);
		// Shows the clear button only while the label has text, and holds the label to TEXT_MAX
		// characters.
		labelEdit.addTextChangedListener(new TextWatcher(){

			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;
			private boolean MaxFlag=true;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// temp keeps the sequence passed in, so afterTextChanged can test its length
				// against TEXT_MAX.
				temp=s;

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()>0)
					labelDeleteButton.setVisibility(View.VISIBLE);
				else
					labelDeleteButton.setVisibility(View.INVISIBLE);
			}

			public void afterTextChanged(Editable editable) {

				selectionStart =labelEdit.getSelectionStart();
				selectionEnd = labelEdit.getSelectionEnd();
				Log.i("SetAlarm", selectionStart+"");	
				// Over the limit, the character just before the cursor is removed. For example, a
				// 16th character typed at the end leaves the cursor at 16, so index 15 is deleted.
				// The toast shows only on the first overflow, because MaxFlag is never set back to
				// true.
				if (temp.length() > TEXT_MAX) {		
					if(MaxFlag)
						Toast.makeText(SetMedicineClock.this, "超出了限定的字数", Toast.LENGTH_SHORT).show();
					MaxFlag=false;
					editable.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					labelEdit.setText(editable);
					labelEdit.setSelection(tempSelection);
				}				
			}
			
		});	
		
		labelDeleteButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Clearing the text makes onTextChanged hide this button again.
				labelEdit.setText("");					
			}
			
		});
	}
	
	/**
	 * Defaults are 08:00, 12:00 and 18:00 switched on and 21:00 switched off, with vibrate on. The
	 * writes to medicineChecked repeat what the box listeners already set.
	 */
	private void setDefault(){		
		firstTime="08:00";
		firstTimeText.setText(firstTime);
		firstCheck.setChecked(true);
		secondTime="12:00";
		secondTimeText.setText(secondTime);
		secondCheck.setChecked(true);
		thirdTime="18:00";
		thirdTimeText.setText(thirdTime);
		thirdCheck.setChecked(true);
		fourthTime="21:00";
		fourthTimeText.setText(fourthTime);
		fourthCheck.setChecked(false);
		
		for(int i=0;i<3;i++){
			medicineChecked[i]=true;
		}
		medicineChecked[3]=false;
		vibrateCheck.setChecked(true);
		vibrateEnabled=true;

		// Uses the same storage check as init, so the shown ring name matches the default
		// musicName.
		boolean sdCardExist = Environment.getExternalStorageState()   
				.equals(android.os.Environment.MEDIA_MOUNTED);   
		if (sdCardExist)   
		{   
			Log.i("SetMedicineClock","SD卡存在");   
			alertText.setText("自带铃声.mp3");
		}   
		else{
			Log.i("SetMedicineClock","SD卡不存在");   
			alertText.setText("无默认铃声");
		}

	}
	
	/**
	 * Loads the records at alarmInfo's id through id+3 into the four slots. The time strings come
	 * from formatTime and the checks from each record's enabled flag, while ring, vibrate and
	 * label come from alarmInfo itself.
	 */
	private void setBundle(){

		if(alarmInfo == null){
			setDefault();
		}else{

			int id1=alarmInfo.getId();
			ALARMDATA edited_alarmdata_1=CocosInterface.GetAlarmDataByID(id1);
			ALARMDATA edited_alarmdata_2=CocosInterface.GetAlarmDataByID(id1+1);
			ALARMDATA edited_alarmdata_3=CocosInterface.GetAlarmDataByID(id1+2);
			ALARMDATA edited_alarmdata_4=CocosInterface.GetAlarmDataByID(id1+3);
			
			int hour1=edited_alarmdata_1.hour;
			int minute1=edited_alarmdata_1.minutes;
			firstTime=formatTime(hour1,minute1);
			firstTimeText.setText(firstTime);		
			
			int hour2=edited_alarmdata_2.hour;
			int minute2=edited_alarmdata_2.minutes;
			secondTime=formatTime(hour2,minute2);
			secondTimeText.setText(secondTime);		
			
			int hour3=edited_alarmdata_3.hour;
			int minute3=edited_alarmdata_3.minutes;
			thirdTime=formatTime(hour3,minute3);
			thirdTimeText.setText(thirdTime);
			
			int hour4=edited_alarmdata_4.hour;
			int minute4=edited_alarmdata_4.minutes;
			fourthTime=formatTime(hour4,minute4);
			fourthTimeText.setText(fourthTime);
			medicineChecked[0]=edited_alarmdata_1.enabled;
			medicineChecked[1]=edited_alarmdata_2.enabled;
			medicineChecked[2]=edited_alarmdata_3.enabled;
			medicineChecked[3]=edited_alarmdata_4.enabled;

			firstCheck.setChecked(medicineChecked[0]);
			secondCheck.setChecked(medicineChecked[1]);
			thirdCheck.setChecked(medicineChecked[2]);
			fourthCheck.setChecked(medicineChecked[3]);
			
			String getRingName = alarmInfo.getRingName();
			String getRingPath = alarmInfo.getRingPath();		
			musicName=getRingName;
			musicPath=getRingPath;
			// "null" is the no-ring marker that onActivityResult also writes, and it is shown here
			// as the no-ring text.
			if( "null".equals(getRingName) )
				alertText.setText("无铃声");
			else
				alertText.setText(getRingName);
				
			boolean getVibrate=alarmInfo.getVibrate();
			if(getVibrate){
				vibrateCheck.setChecked(true);
				vibrateEnabled=true;
			}					
			else{
				vibrateCheck.setChecked(false);
				vibrateEnabled=false;
			}
			labelEdit.setText(alarmInfo.getMessage());		
		}
	}	
	
	/**
	 * Pads each part to two digits, so 8 and 5 give 08:05.
	 */
	private String formatTime(int hour,int minute){
		String hour_;
		String minute_;
		if(hour < 10)
			hour_="0"+String.valueOf(hour);
		else
			hour_=String.valueOf(hour);
		if(minute < 10)
			minute_="0"+String.valueOf(minute);
		else
			minute_=String.valueOf(minute);
		return hour_+":"+minute_;
		
	}
	
	/**
	 * Called from onCreate and after each time pick. It rewrites the time fields, texts and check
	 * boxes so each slot's time and check move together.
	 */
	private void timeSort(){
		// Each time is packed as hour*100+minute, then times ten plus 0 for a checked slot and 1 for
		// an unchecked one. For example, a checked 08:30 becomes 8300 and an unchecked 21:05 becomes
		// 21051, so comparing the numbers orders the times of day and each check moves with its time.
		int firstTime_=(TimeUtils.getHour(firstTime)*100+TimeUtils.getMinute(firstTime))*10+(medicineChecked[0]?0:1);
		int secondTime_=(TimeUtils.getHour(secondTime)*100+TimeUtils.getMinute(secondTime))*10+(medicineChecked[1]?0:1);
		int thirdTime_=(TimeUtils.getHour(thirdTime)*100+TimeUtils.getMinute(thirdTime))*10+(medicineChecked[2]?0:1);
		int fourthTime_=(TimeUtils.getHour(fourthTime)*100+TimeUtils.getMinute(fourthTime))*10+(medicineChecked[3]?0:1);
		
	    // After sorting, the ordered times and their checks are written back to the slots in order,
	    // so the first slot always holds the earliest time.
	    Integer []list = new Integer[] { firstTime_,secondTime_,thirdTime_,fourthTime_};
	    AlarmListSort.bubbleSort(list);

		for (int i = 0; i < list.length; i++) {
			String hour_;
			String minute_;
			// Decoding reverses the packing: 8300 ends in 0, so it is checked; dividing by 10
			// gives 830, the hour 830/100 = 8 becomes 08, and the minute 830%100 = 30. With equal
			// times, the checked slot has the smaller number.
			boolean checked = list[i] % 10 == 0;
			list[i] /= 10;
			if (list[i] / 100 < 10) {
				hour_ = "0" + String.valueOf(list[i] / 100);
			} else {
				hour_ = String.valueOf(list[i] / 100);
			}
			if (list[i] % 100 < 10) {
				minute_ = "0" + String.valueOf(list[i] % 100);
			} else {
				minute_ = String.valueOf(list[i] % 100);
			}
			switch (i) {
			case 0:
				firstTimeText.setText(hour_ + ":" + minute_);
				firstTime=hour_ + ":" + minute_;
				// setChecked fires the box listener, so medicineChecked is reordered together with
				// the times.
				firstCheck.setChecked(checked);
				break;
			case 1:
				secondTimeText.setText(hour_ + ":" + minute_);
				secondTime=hour_ + ":" + minute_;
				secondCheck.setChecked(checked);
				break;
			case 2:
				thirdTimeText.setText(hour_ + ":" + minute_);
				thirdTime=hour_ + ":" + minute_;
				thirdCheck.setChecked(checked);
				break;
			case 3:
				fourthTimeText.setText(hour_ + ":" + minute_);
				fourthTime=hour_ + ":" + minute_;
				fourthCheck.setChecked(checked);
				break;
			}
			System.out.println("值：" + hour_ + ":" + minute_ + " ");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. 20 is a ring from MusicPlay, and 1 to 4 is a
		// new time for that slot, after which timeSort moves it into place.
		if (20 == resultCode) {
			musicName = data.getExtras().getString("MusicName");
			musicPath = data.getExtras().getString("MusicPath");
			// Ring names are cut to 15 characters before display. The no-ring entry is shown as
			// chosen but stored as the "null" marker.
			if(musicName.length()>15)
				musicName=(String) musicName.subSequence(0, 15);
			alertText.setText(musicName);
			if("无铃声".equals(musicName))
				musicName="null";
			Log.i("MedicineRing", musicName + "::->" + musicPath);
		}else if(1 == resultCode){
			firstTime = data.getExtras().getString("time");
			firstTimeText.setText(firstTime);
			timeSort();
		}else if(2 == resultCode){
			secondTime= data.getExtras().getString("time");
			secondTimeText.setText(secondTime);	
			timeSort();
		}else if(3 == resultCode){
			thirdTime = data.getExtras().getString("time");
			thirdTimeText.setText(thirdTime);	
			timeSort();
		}else if(4 == resultCode){
			fourthTime = data.getExtras().getString("time");
			fourthTimeText      .setText(fourthTime);	
			timeSort();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking pairs this call with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Created once in initPopupWindow during onCreate and reused for every save.
	 */
	private PopupWindow mPopupWindow ;	

}
