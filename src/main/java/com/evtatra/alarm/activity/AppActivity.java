/*
 * Lists launchable app entries from AppManager in a list view and starts the one tapped. setValues
 * installs an empty list and the adapter, then a background thread fetches the entries, sorts them
 * by label and passes them to updateUi, which replaces the shared data field. The adapter reads
 * that field for count, items and rows. It keeps icon bitmaps in a weak cache keyed by package and
 * activity, and it also serves as the click listener that launches an entry.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.alarm.R;
import com.evtatra.alarm.app.AppInfo;
import com.evtatra.alarm.app.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppActivity extends Activity {
	ListView listview;
	List<AppInfo> data;
	AppAdapter appAdapter;
	/**
	 * Entries are weakly keyed, so the garbage collector may clear them; getView then just loads
	 * the icon again.
	 */
	Map<String, Bitmap> icons = new WeakHashMap<String, Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		findViews();
		setValues();
	}
	void findViews(){
		listview = (ListView) findViewById(R.id.listView1);
	}
	void setValues(){
		// Starts empty so getCount returns 0 until the loader thread delivers its results.
		data = new ArrayList<AppInfo>();
		appAdapter = new AppAdapter();
		listview.setAdapter(appAdapter);
		listview.setOnItemClickListener(appAdapter);
		// Loading and sorting run off the main thread; the sorted list replaces the field on the UI
		// thread, together with the adapter refresh.
		new Thread(){
			@Override
			public void run() {
				List<AppInfo> apps = AppManager.getInstance().getAllAppInfo();
				// Sorts in place with String.compareTo, which is case-sensitive: "Zoo" comes
				// before "apple" because uppercase letters have lower code points.
				Collections.sort(apps, new Comparator<AppInfo>() {
					@Override
					public int compare(AppInfo lhs, AppInfo rhs) {
						return lhs.getLabel().compareTo(rhs.getLabel());
					}
				});
				updateUi(apps);
			}
		}.start();
	}
	void updateUi(final List<AppInfo> apps){
		// post runs the swap and the refresh on the UI thread, since the list must not change
		// under the adapter from the loader thread.
		listview.post(new Runnable() {
			@Override
			public void run() {
				data = apps;
				appAdapter.notifyDataSetChanged();
			}
		});
	}
	class AppAdapter extends BaseAdapter  implements AdapterView.OnItemClickListener{
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public AppInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			TextView tv;
			// A recycled row is reused as is; both branches cast to TextView, so the row layout
			// must be a bare TextView.
			if(convertView!=null){
				tv=(TextView) convertView;
			}else{
				tv = (TextView) View.inflate(context, R.layout.app_item, null);
			}
			AppInfo ai = getItem(position);
			// Example: package com.a and activity .Main give "com.a/.Main", which is shown in
			// brackets after the label and also serves as the icon cache key.
			String key = ai.getPackageName()+"/"+ai.getActivityName();
			tv.setText(ai.getLabel()+"["+key+"]");
			Bitmap icon = icons.get(key);
			// On a cache miss the icon is loaded from AppInfo and stored, so later scrolling
			// reuses the bitmap.
			if(icon==null){
				icon = ai.getAppIcon(context);
				icons.put(key, icon);
			}
			tv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), icon), null, null, null);
			return tv;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AppInfo ai = getItem(position);
			Intent it = new Intent();
			it.setClassName(ai.getPackageName(), ai.getActivityName());
			// NEW_TASK starts the target in its own task rather than in this activity's task.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}
}
