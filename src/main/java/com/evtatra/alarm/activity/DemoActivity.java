/*
 * Lets the user pick a speech synthesis voice and speed by writing straight into the public static
 * fields of SpeechSynthesisConstants, so the change applies globally. initView binds six voice
 * buttons, three preset speed buttons and a seek bar, and all of them feed those same static
 * fields. The labels show the current choice. The seek bar and the presets both write
 * KEY_TTS_SPEED, so whichever was used last decides the speed.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.speech.SpeechSynthesisConstants;

public class DemoActivity extends Activity {
	SeekBar seekBar;
	TextView tv_role, tv_speed;
	Button btn_xiaoyan;//小燕
	Button btn_xiaoyu;//小宇
	Button btn_vixy;//小研
	Button btn_vixq;//小琪
	Button btn_vixl;//小莉
	Button btn_vinn;//楠楠
	
	Button btn_50;//50
	Button btn_80;//80
	Button btn_100;//100

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_demo);
		initView();
	}

	private void initView() {
		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		btn_xiaoyan = (Button) findViewById(R.id.xiaoyan);
		btn_xiaoyu = (Button) findViewById(R.id.xiaoyu);
		btn_vixy = (Button) findViewById(R.id.vixy);
		btn_vixq = (Button) findViewById(R.id.vixq);
		btn_vixl = (Button) findViewById(R.id.vixl);
		btn_vinn = (Button) findViewById(R.id.vinn);
		
		btn_50 = (Button) findViewById(R.id.btn_50);
		btn_80=(Button) findViewById(R.id.btn_80);
		btn_100 = (Button) findViewById(R.id.btn_100);
		
		btn_xiaoyan.setOnClickListener(clickListener);
		btn_xiaoyu.setOnClickListener(clickListener);
		btn_vixy.setOnClickListener(clickListener);
		btn_vixq.setOnClickListener(clickListener);
		btn_vixl.setOnClickListener(clickListener);
		btn_vinn.setOnClickListener(clickListener);
		
		btn_50.setOnClickListener(clickListener);
		btn_80.setOnClickListener(clickListener);
		btn_100.setOnClickListener(clickListener);
		
		tv_role = (TextView) findViewById(R.id.role);
		tv_speed = (TextView) findViewById(R.id.speed);
		//demo activity初始化
		tv_role.setText("语音人选择：" + SpeechSynthesisConstants.DEFAULT_TTS_ROLE);
		tv_speed.setText("语速选择：" + SpeechSynthesisConstants.KEY_TTS_SPEED);
		
		// The change listener is attached only after this call, so this initial setProgress does
		// not trigger onProgressChanged.
		seekBar.setProgress(SpeechSynthesisConstants.KEY_TTS_SPEED);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				System.out.println("progress:"+progress+"...fromUser:"+fromUser);
				tv_speed.setText("语速选择："+progress);
				// Any progress change overwrites the shared speed, whether fromUser is true or
				// false; fromUser is only logged.
				SpeechSynthesisConstants.KEY_TTS_SPEED=progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches on the view id. Each voice case stores a role key in DEFAULT_TTS_ROLE and
			// shows that voice's display name; each speed case stores a preset value and echoes it
			// in the label.
			switch (v.getId()) {
			// 语音人
			case R.id.xiaoyan:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "xiaoyan";
				tv_role.setText("语音人选择：小燕");
				break;
			case R.id.xiaoyu:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "xiaoyu";
				tv_role.setText("语音人选择：小宇");
				break;
			case R.id.vixy:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "vixy";
				tv_role.setText("语音人选择：小研");
				break;
			case R.id.vixq:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "vixq";
				tv_role.setText("语音人选择：小琪");
				break;
			case R.id.vixl:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "vixl";
				tv_role.setText("语音人选择：小莉");
				break;
			case R.id.vinn:
				SpeechSynthesisConstants.DEFAULT_TTS_ROLE = "vinn";
				tv_role.setText("语音人选择：楠楠");
				break;
			// 语速
			case R.id.btn_50:
				// Example: tapping btn_50 sets KEY_TTS_SPEED to 50, and the label reads 语速选择：50.
				SpeechSynthesisConstants.KEY_TTS_SPEED = 50;
				tv_speed.setText("语速选择："+SpeechSynthesisConstants.KEY_TTS_SPEED);
				break;
			case R.id.btn_80:
				SpeechSynthesisConstants.KEY_TTS_SPEED = 80;
				tv_speed.setText("语速选择："+SpeechSynthesisConstants.KEY_TTS_SPEED);
				break;
			case R.id.btn_100:
				SpeechSynthesisConstants.KEY_TTS_SPEED = 100;
				tv_speed.setText("语速选择："+SpeechSynthesisConstants.KEY_TTS_SPEED);
				break;
				
			default:
				break;
			}
		}
	};
}
