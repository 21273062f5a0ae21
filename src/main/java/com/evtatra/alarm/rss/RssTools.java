/*
 * Refreshes the stored RSS news. fetchRss clears old entries, checks the network, reads the feed
 * settings from the default SharedPreferences, fetches through FeedReader, saves only entries not
 * yet stored, records the update and notifies observers of Globals.RSS_URI. Each entry's type is
 * rssType1 and rssType2 joined by "-", the same key used for the duplicate check and for
 * lastUpdateType. getRssConfig and saveRssConfig read and write the same five keys.
 */
package com.evtatra.alarm.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.data.AlarmClockModel;
import com.evtatra.alarm.model.RssDetail;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.util.NetworkDetector;

import java.util.Date;
import java.util.List;

public class RssTools {
	static final String TAG = "RssModel";
	AlarmClockModel model = new AlarmClockModel();

	static void log(String msg) {
		Log.i(TAG, msg);
	}

	public boolean fetchRss(Context context) {
		// Old entries are deleted first, even when the network is down and false is returned.
		this.model.deleteYesterdayRssDetial();
		Object object = NetworkDetector.detect(context).get(RssConstants.ISAVAILABLE);
		log("object:" + object);
		if (object != null && (Boolean) object) {
			RssConfig config = getRssConfig();
			log("config = " + config);
			log("config.isValid = " + config.isValid());
			if (config.isValid()) {
				List<RssDetail> list = FeedReader.getNews(config.rssUrl,
						config.rssType1 + "-" + config.rssType2);
				log("list = " + (list == null ? " is null" : "size is " + list.size()));
				// True is returned whenever the feed gave at least one entry, even if all of them
				// were already stored. A null or empty result returns false and leaves the saved
				// settings unchanged.
				if (list != null && list.size() > 0) {
					log("AlarmConstants.alarmUrl：" + config.rssUrl);
					boolean isinserted = false;
					// Runs backwards so that remove(i) only shifts entries already checked; with
					// three entries, removing index 2 leaves indices 1 and 0 valid.
					for (int i = list.size() - 1; i >= 0; i--) {
						if (this.model.containeRssDetialByUrl(list.get(i).getLinkurl(), list.get(i).getType())) {
							log(new StringBuilder(String.valueOf(list.get(i).getTitle())).append(" is already save,so remove.")
									.toString());
							list.remove(i);
						} else {
							isinserted = true;
							log(list.get(i).getTitle() + "insert");
						}
					}
					// 保存新增的条目
					if (isinserted) {
						this.model.addRssDetials(list);
					}
					// The update time is saved on every non-empty fetch, not only when something
					// was inserted.
					config.lastUpdateTime = new Date().getTime();
					config.lastUpdateType = config.rssType1 + "-" + config.rssType2;
					saveRssConfig(config);
					// notify that they have changed
					AppContext.getInstance().getContentResolver().notifyChange(Globals.RSS_URI, null);
					return true;
				}
			}
		}
		return false;
	}

	public List<RssDetail> getAllRssByType(String type) {
		return model.getAllRssdDetails(type);
	}

	public RssConfig getRssConfig() {
		Context context = AppContext.getInstance();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		RssConfig config = new RssConfig();
		// Unset keys fall back to the defaults in RssConfig.
		config.rssType1 = sp.getString(RssConfig.KEY_RSS_TYPE1, RssConfig.DEF_RSS_TYPE1);
		config.rssType2 = sp.getString(RssConfig.KEY_RSS_TYPE2, RssConfig.DEF_RSS_TYPE2);
		config.rssUrl = sp.getString(RssConfig.KEY_RSS_URL, RssConfig.DEF_RSS_URL);
		config.lastUpdateTime = sp.getLong(RssConfig.KEY_RSS_LAST_UPDATE_TIME, RssConfig.DEF_LAST_UPDATE_TIME);
		config.lastUpdateType = sp.getString(RssConfig.KEY_RSS_LAST_UPDATE_TYPE, RssConfig.DEF_LAST_UPDATE_TYPE);
		return config;
	}

	public void saveRssConfig(RssConfig config) {
		Context context = AppContext.getInstance();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(RssConfig.KEY_RSS_TYPE1, config.rssType1);
		editor.putString(RssConfig.KEY_RSS_TYPE2, config.rssType2);
		editor.putString(RssConfig.KEY_RSS_URL, config.rssUrl);

		editor.putLong(RssConfig.KEY_RSS_LAST_UPDATE_TIME, config.lastUpdateTime);
		editor.putString(RssConfig.KEY_RSS_LAST_UPDATE_TYPE, config.lastUpdateType);
		editor.commit();
		editor.apply();
	}

}
