/*
 * Lets the user pick a city for weather, either by tapping one of the fixed cities in a grid or by
 * typing a search whose matches appear in a list. A ViewFlipper is advanced with showNext when
 * matches exist and stepped back when the query empties or finds nothing, and isResult records
 * which of the two it is showing. Typing, the keyboard search action and the clear button all lead
 * to doSearch, which swaps in a new searchResults list and refreshes LvAdapter. A choice in either
 * view goes through getWeather, which saves the city, starts a weather fetch and returns to the
 * alarmclock screen.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evtatra.alarm.R;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.weather.SpiderWeatherUtils;
import com.evtatra.alarm.weather.LoadFile;
import com.evtatra.alarm.weather.WeatherHandler;
import com.evtatra.alarm.weather.WeatherInterface;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends Activity {
	Button backBtn, deleteBtn;
	EditText edtSearch;
	ViewFlipper viewFlipper;
	GridView gridview;
	/**
	 * Index 0 is the location entry, which getWeather routes to GPS and GridAdapter draws with a
	 * location icon.
	 */
	String[] citys = { "定位", "北京", "上海", "广州", "深圳", "武汉", "南京", "杭州", "西安", "郑州", "成都", "东莞", "沈阳", "天津", "长沙", "福州", "苏州", "重庆", "无锡", "济南", "大连", "佛山", "厦门", "南昌", "太原", "长春", "合肥", "南宁", "青岛", "汕头", "昆明", "哈尔滨", "石家庄" };
	ListView listview;
	LvAdapter lvAdatper;
	float density;
	List<String> searchResults;

	/**
	 * True only while the flipper has been advanced once by doSearch, so showNext and showPrevious
	 * stay paired.
	 */
	boolean isResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		isResult = false;
		searchResults = new ArrayList<String>();

		backBtn = (Button) findViewById(R.id.city_back);
		deleteBtn = (Button) findViewById(R.id.search_delete_button);
		edtSearch = (EditText) findViewById(R.id.search_city_text);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key runs the same search as typing and consumes the event
				// by returning true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch(edtSearch.getText().toString());
					return true;
				}
				return false;
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;
			// Never reset, so the limit toast appears at most once per instance of this activity.
			private boolean MaxFlag = true;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					deleteBtn.setVisibility(View.VISIBLE);
				} else {
					deleteBtn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = edtSearch.getSelectionStart();
				selectionEnd = edtSearch.getSelectionEnd();

				Log.i("SelectCityActivity", "" + selectionStart);
				// temp is the same text object passed to beforeTextChanged, so by now it reflects
				// the edited text. Over 10 characters, the extra characters just before the cursor
				// are removed; the toast shows only once per screen because MaxFlag never resets.
				if (temp.length() > 10) {
					if (MaxFlag) {
						Toast.makeText(SelectCityActivity.this, "超出了限定的字数", Toast.LENGTH_SHORT).show();
					}
					MaxFlag = false;

					// The extra characters were just typed or pasted before the cursor.
					s.delete(selectionStart - (temp.length() - 10), selectionEnd);
					// setText moves the cursor, so the old cursor position is restored afterwards.
					// setText also fires this watcher again, and that pass sees at most 10
					// characters and so runs doSearch.
					int tempSelection = selectionStart;
					edtSearch.setText(s);
					edtSearch.setSelection(tempSelection);
				} else {
					doSearch(temp.toString());
				}

			}

		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtSearch.setText("");
				doSearch("");
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(SelectCityActivity.this, alarmclock.class);
				startActivity(intent);
				SelectCityActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		viewFlipper.setFocusable(true);
		viewFlipper.setFocusableInTouchMode(true);
		// Gives the flipper focus, so the search field does not start out focused.
		viewFlipper.requestFocus();
		viewFlipper.requestFocusFromTouch();

		gridview = (GridView) findViewById(R.id.grid_view);
		// A transparent cache colour hint keeps the background from turning solid while the grid
		// scrolls.
		gridview.setCacheColorHint(0);
		gridview.setAdapter(new GridAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String result = citys[position];
				Toast.makeText(SelectCityActivity.this, result, Toast.LENGTH_SHORT).show();
				getWeather(citys[position]);
			}
		});
		lvAdatper = new LvAdapter(this);
		listview = (ListView) findViewById(R.id.city_lv);
		listview.setCacheColorHint(0);
		listview.setAdapter(lvAdatper);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String result = searchResults.get(position).toString();
				Toast.makeText(SelectCityActivity.this, result, Toast.LENGTH_SHORT).show();
				// Only entries containing " - " lead to a weather fetch; others just show the
				// toast. For "A - B", subSequence keeps "A " and trim yields "A".
				if (result.indexOf(" - ") != (-1)) {
					result = result.subSequence(0, result.indexOf(" - ") + 1).toString().trim();
					getWeather(result);

				}
			}
		});
	}

	private void doSearch(String text) {
		// An empty query with the grid showing changes nothing; with results showing it steps the
		// flipper back.
		if (!isResult && text.isEmpty()) {
			isResult = false;
		} else if (isResult && text.isEmpty()) {
			viewFlipper.showPrevious();
			isResult = false;
		} else {
			// The field is replaced rather than edited in place; LvAdapter reads the field on
			// every call, so notifyDataSetChanged picks up the new list.
			searchResults = new LoadFile(SelectCityActivity.this).findCity(text);
			lvAdatper.notifyDataSetChanged();
			// Of the four cases, only two move the flipper: the first match found advances it, and
			// losing all matches steps it back.
			if (!isResult && searchResults.size() != 0) {
				viewFlipper.showNext();
				isResult = true;
			} else if (isResult && searchResults.size() != 0) {
				isResult = true;
			} else if (!isResult && searchResults.size() == 0) {
				isResult = false;
			} else if (isResult && searchResults.size() == 0) {
				viewFlipper.showPrevious();
				isResult = false;
			}
		}
	}

	class GridAdapter extends BaseAdapter {
		private Context context;

		GridAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return citys.length;
		}

		@Override
		public Object getItem(int item) {
			return citys[item];
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(context);
			} else {
				tv = (TextView) convertView;
			}
			// Recycled views may carry the icon and shadow from position 0, so the else branch
			// clears both.
			if (position == 0) {
				tv.setCompoundDrawablePadding(4);
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.city_loc, 0, 0, 0);
				tv.setShadowLayer(0.3f, 0.3f, 0.3f, Color.RED);
			} else {
				tv.setCompoundDrawablePadding(4);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				tv.setShadowLayer(0.0f, 0.0f, 0.0f, Color.RED);

			}
			tv.setTextSize(18);
			tv.setTextColor(Color.argb(255, 153, 102, 51));
			// Cell size is 80 by 33 density-independent units; at density 2 that is 160 by 66
			// pixels.
			tv.setLayoutParams(new AbsListView.LayoutParams((int) (80 * density), (int) (33 * density)));
			tv.setText(citys[position]);
			return tv;
		}
	}

	class LvAdapter extends BaseAdapter {
		private Context context;

		LvAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the current searchResults field, which doSearch replaces on each search.
			return searchResults.size();
		}

		@Override
		public Object getItem(int pos) {
			return searchResults.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.city_result_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(searchResults.get(position));
			return convertView;
		}
	}

	/**
	 * Caches the name TextView in the row's tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView tv;
	}

	private void getWeather(String result) {
		// The city is kept both in the static AlarmConstants field and in the "share" preferences
		// under "CurrentCity"; commit writes synchronously before the fetch starts.
		AlarmConstants.Current_City = result;
		SharedPreferences sp = getSharedPreferences("share",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("CurrentCity",AlarmConstants.Current_City);
		edit.commit();
		// The location entry uses GPS weather; any other name is passed as both city arguments to
		// the web fetch.
		if ("定位".equals(result)) {
		 WeatherInterface.getTodayWeatherByGPS();
		} else {
			SpiderWeatherUtils.fetchWeatherInfo(result, result, new WeatherHandler(SelectCityActivity.this),SelectCityActivity.this);
		}
		finish();
		Intent intent = new Intent(SelectCityActivity.this, alarmclock.class);
		// The refresh action on the intent tells alarmclock to update its weather display after
		// this screen closes.
		intent.setAction(Globals.ACTION_VIEW_REFRESH_WEATHER);
		startActivity(intent);
		SelectCityActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
