/*
 * Holds one RSS news feed setting: two category labels, a feed URL, and the time and label of the
 * last update, each paired with a storage key and a default value.
 */
package com.evtatra.alarm.rss;

import android.text.TextUtils;

/**
 * RSS 新闻源配置
 */
public class RssConfig {
	// 新闻类型1
	public String rssType1;
	public final static String KEY_RSS_TYPE1 = "rss_type1";
	public final static String DEF_RSS_TYPE1 = "新闻中心";
	// 新闻类型2
	public String rssType2;
	public final static String KEY_RSS_TYPE2 = "rss_type2";
	public final static String DEF_RSS_TYPE2 = "新闻要闻";
	// Rss Url
	public String rssUrl;
	public final static String KEY_RSS_URL = "rss_url";
	public final static String DEF_RSS_URL = "http://rss.sina.com.cn/news/marquee/ddt.xml";
	// 最后一次更新时间
	public long lastUpdateTime;
	public final static String KEY_RSS_LAST_UPDATE_TIME = "rss_last_update_time";
	public final static long DEF_LAST_UPDATE_TIME = 0;
	// 最后一次更新类型 'type1 + "-" + type2'
	public String lastUpdateType;
	public final static String KEY_RSS_LAST_UPDATE_TYPE = "rss_last_update_type";
	/**
	 * The default joins the two default labels with a hyphen, which is the "type1-type2" form that
	 * lastUpdateType holds.
	 */
	public final static String DEF_LAST_UPDATE_TYPE = DEF_RSS_TYPE1 + "-" + DEF_RSS_TYPE2;

	@Override
	public String toString() {
		return "RssConfig [rssType1=" + rssType1 + ", rssType2=" + rssType2 + ", rssUrl=" + rssUrl + ", lastUpdateTime=" + lastUpdateTime + ", lastUpdateType=" + lastUpdateType + "]";
	}

	/**
	 * Returns false if any of the four string fields is null or empty; lastUpdateTime is not
	 * checked, so a time of 0 still counts as valid.
	 */
	public boolean isValid() {
		if (TextUtils.isEmpty(rssType1) || TextUtils.isEmpty(rssType2) || TextUtils.isEmpty(rssUrl) || TextUtils.isEmpty(lastUpdateType)) {
			return false;
		}
		return true;
	}
}
