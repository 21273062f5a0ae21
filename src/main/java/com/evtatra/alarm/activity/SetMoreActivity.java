/*
 * Binds three seek bars to alarm settings. Each change writes the new value straight into a static
 * field of AlarmConstants and refreshes its label, so the value takes effect for the rest of the
 * process without any save step. Only the snooze bar also writes the preference, and it does so on
 * every progress change. The help button opens HelpActivity and cancel closes the screen. onResume
 * and onPause report this screen to the analytics agent.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.model.AlarmConstants;

/**
 * The alarm list's "more" settings: the alarm's volume, how many minutes it rings and how many
 * minutes a snooze lasts (the snooze also kept as "DelayTime" in the "share" preferences).
 */
public class SetMoreActivity extends Activity {

	/**
	 * Top of the ring-length bar in minutes: the bar runs 0..MAX-1 and a progress p means p + 1
	 * minutes, so zero minutes can't be picked.
	 */
	static final int MAX_ALARM_MINUTES = 10;
	/**
	 * Same mapping for the snooze bar: progress 0..29 gives 1..30 minutes.
	 */
	static final int MAX_DELAY_MINUTES = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_alarm_more);

		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final TextView voloumText = (TextView) findViewById(R.id.set_more_voloum_text);
		SeekBar voloumSeek = (SeekBar) findViewById(R.id.voloumSeek);
		// The bar's range follows the device's alarm stream, so a progress value is a stream
		// volume index.
		voloumSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		// A stored volume above the stream maximum is clamped to the max by SeekBar.
		voloumSeek.setProgress(AlarmConstants.ALARM_CLOCK_VOLOUM);
		voloumText.setText(String.valueOf(AlarmConstants.ALARM_CLOCK_VOLOUM));
		voloumSeek.setOnSeekBarChangeListener(new Change() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AlarmConstants.ALARM_CLOCK_VOLOUM = progress;
				voloumText.setText(String.valueOf(progress));
			}
		});

		final TextView alarmText = (TextView) findViewById(R.id.set_more_alarm_text);
		SeekBar alarmTimeSeek = (SeekBar) findViewById(R.id.alarmTimeSeek);
		alarmTimeSeek.setMax(MAX_ALARM_MINUTES - 1);
		// Stored minutes minus one; for example, 5 minutes puts the thumb at 4.
		alarmTimeSeek.setProgress(AlarmConstants.ALARM_CLOCK_ALARM_TIME - 1);
		alarmText.setText(AlarmConstants.ALARM_CLOCK_ALARM_TIME + "分钟");
		alarmTimeSeek.setOnSeekBarChangeListener(new Change() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AlarmConstants.ALARM_CLOCK_ALARM_TIME = progress + 1;
				alarmText.setText(AlarmConstants.ALARM_CLOCK_ALARM_TIME + "分钟");
			}
		});

		final TextView delayText = (TextView) findViewById(R.id.set_more_delay_text);
		SeekBar delayTimeSeek = (SeekBar) findViewById(R.id.delayTimeSeek);
		// The starting snooze comes from AndroidInterface.getDelayTime(), not from the
		// AlarmConstants field that the listener writes.
		int delay = AndroidInterface.getDelayTime();
		delayTimeSeek.setMax(MAX_DELAY_MINUTES - 1);
		delayTimeSeek.setProgress(delay - 1);
		delayText.setText(delay + "分钟");
		delayTimeSeek.setOnSeekBarChangeListener(new Change() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AlarmConstants.ALARM_CLOCK_DELAY_TIME = progress + 1;
				delayText.setText(AlarmConstants.ALARM_CLOCK_DELAY_TIME + "分钟");
				// commit() writes at once and synchronously, so each progress change during a drag
				// is one write.
				getSharedPreferences("share", MODE_PRIVATE).edit()
						.putInt("DelayTime", AlarmConstants.ALARM_CLOCK_DELAY_TIME).commit();
			}
		});

		((Button) findViewById(R.id.more_help)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetMoreActivity.this, HelpActivity.class));
				// Slides left into the help screen; cancel uses the fade pair instead.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		((Button) findViewById(R.id.more_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent counts the time this screen is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** A seek-bar listener that needs only the progress. */
	private abstract static class Change implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Start and end of a drag need no action, because values are stored on every progress
		 * change.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
