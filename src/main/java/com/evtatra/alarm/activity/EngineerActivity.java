/*
 * Shows send and call buttons. Only send does anything: it passes a fixed string to
 * AndroidInterface.onLauncherApp.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtatra.alarm.R;

public class EngineerActivity extends Activity {
	String name = "移动客服";
	Button send, call;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer);
		findViews();
		setValues();
	}
	void findViews(){
		send = (Button) findViewById(R.id.send);
		call = (Button) findViewById(R.id.call);
	}
	void setValues(){
		send.setOnClickListener(clickListener);
		call.setOnClickListener(clickListener);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares by reference with the stored send button; a tap on call matches no branch
			// and is ignored.
			if(v==send){
				AndroidInterface.onLauncherApp("1微信");
			}
		}
	};
}
