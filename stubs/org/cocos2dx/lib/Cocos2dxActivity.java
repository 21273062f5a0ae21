// Stand-in for the Cocos2d-x engine's Java base activity. The real one hosts the engine's GL scene,
// drawn by native code; this plain Activity shows a placeholder view with the app's label where
// that scene would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView scene = new TextView(this);
		scene.setText(getApplicationInfo().loadLabel(getPackageManager()));
		scene.setGravity(Gravity.CENTER);
		scene.setBackgroundColor(Color.rgb(40, 60, 90));
		scene.setTextColor(Color.WHITE);
		setContentView(scene);
	}
}
