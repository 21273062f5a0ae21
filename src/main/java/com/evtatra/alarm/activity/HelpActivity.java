/*
 * Shows a fixed help page with the app version, notes on the voice features and the cases where
 * the alarm cannot ring. init binds the views and builds a gesture detector that closes the page
 * on a left swipe; setHelpContent wires the back button and fills in the texts. The back button, a
 * left swipe and the back key all close the page with the same push_left slide animation. onResume
 * and onPause report the page to MobclickAgent analytics.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.util.BuileGestureExt;
import com.evtatra.alarm.util.PackageUtils;

public class HelpActivity extends Activity{
	private TextView appVersion = null;
	private TextView voiceXF = null;
	private TextView voice0 = null;
	private TextView voiceTitle = null;
	private TextView voice1 = null;
	private TextView voice2 = null;
	private TextView voice3 = null;
	private TextView voice4 = null;
	
	
	private TextView errorTitle = null;
	private TextView error1 = null;
	private TextView error2 = null;
	private TextView error3 = null;
	private TextView error4 = null;
	private TextView xfTitle = null;
	private Button backButton = null;
	
	private ScrollView scrollView = null;
	
	private GestureDetector gestureDetector;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_alarm);
		
		init();
		setHelpContent();
		
	}


	private void init() {
		backButton = (Button) findViewById(R.id.help_back);
		scrollView = (ScrollView) findViewById(R.id.helpAlarmScroll);
		appVersion = (TextView) findViewById(R.id.app_version);
		voiceTitle = (TextView) findViewById(R.id.voice_help_title);
		voiceXF = (TextView) findViewById(R.id.voice_help_xf);
		voice0 = (TextView) findViewById(R.id.voice_help_0);
		voice1 = (TextView) findViewById(R.id.voice_help_1);
		voice2 = (TextView) findViewById(R.id.voice_help_2);
		voice3 = (TextView) findViewById(R.id.voice_help_3);
		voice4 = (TextView) findViewById(R.id.voice_help_4);
		
		errorTitle = (TextView) findViewById(R.id.error_help_title);
		error1 = (TextView) findViewById(R.id.error_help_1);
		error2 = (TextView) findViewById(R.id.error_help_2);
		error3 = (TextView) findViewById(R.id.error_help_3);
		error4 = (TextView) findViewById(R.id.error_help_4);
		
		xfTitle = (TextView) findViewById(R.id.xf_help_title);
		
		// The listener is set before gestureDetector is assigned. It reads the field only when a
		// touch arrives, and by then init has finished and the field is set.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result is passed back; a true result consumes the touch before
				// the ScrollView handles it.
				return gestureDetector.onTouchEvent(event);
			}
		});
		// Buile returns the detector that is stored here; only the direction callback is used.
		gestureDetector = new BuileGestureExt(this,
				new BuileGestureExt.OnGestureResult() {
					@Override
					public void onGestureResult(int direction) {
						switch (direction) {
						// Only a left swipe closes the page; other directions are ignored.
						case BuileGestureExt.GESTURE_LEFT:
							finish();
							// Called right after finish so the page leaves with the push_left
							// animations instead of the default transition.
							overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);
							break;
						default:
							break;
						}
					}
				}).Buile();
	}


	private void setHelpContent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(
						R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		// The version label is "V" followed by the text from PackageUtils.getAndroidVersion.
		appVersion.setText("V" + PackageUtils.getAndroidVersion(this));
		voiceTitle.setText("语音支持：");
		String xfStr = "(语音核心技术由科大讯飞提供)";
		voiceXF.setText(xfStr);
		
		// Each help text embeds \n and leading spaces so its examples sit indented under the
		// numbered heading.
		String voice0Str = "1. 语音功能需要网络环境支持。\n     (使用wifi可节省您宝贵的流量哦)";
		voice0.setText(voice0Str);
		
		String voice1Str = "2. 语音录制闹钟提醒。\n     举例：明天下午3点提醒我开会。\n                  一个小时后提醒我。";
		voice1.setText(voice1Str);
		
		String voice2Str = "3. 语音打开手机中的应用。\n     举例：打开微信。";
		voice2.setText(voice2Str);
		
		String voice3Str = "4. 语音拨打联系人的电话。\n     举例：给某某打电话。\n                  给10086打电话。";
		voice3.setText(voice3Str);
		
		String voice4Str = "5. 语音给联系人发短信。\n     举例：给某某发短信。";
		voice4.setText(voice4Str);
		
		
		errorTitle.setText("下列情况下闹钟无法响铃：");
		error1.setText("1. 关机。");
		error2.setText("2. 闹钟后台被安全类软件限制或清理。");
		error3.setText("3. 使用耳机时，无法外放响铃。");
		error4.setText("4. 系统闹钟音量被调至最小。");
		xfTitle.setText("示例集团");
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the scroll view reach the detector through the activity's own
		// onTouchEvent, so a swipe there also closes the page.
		return gestureDetector.onTouchEvent(event);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down closes the page; repeats from a held back key fall through
			// to the default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(
						R.anim.push_left_in,
						R.anim.push_left_out);
				returnFlag = true;
			}
			break;
		}
		
		// Keys not handled above, including repeated back presses, go to Activity's default
		// onKeyDown.
		if(returnFlag) return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
