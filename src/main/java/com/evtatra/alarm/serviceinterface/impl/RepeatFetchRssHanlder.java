/*
 * Each time the alarm hands this handler an intent, it checks on a four-thread pool whether RSS
 * should be fetched. The check reads the stored RSS config and works out the whole hours since the
 * last update. It fetches unless that gap is under the update threshold and the last update type
 * matches the configured type pair. init must run before onHanlder, and after unInit the pool is
 * null, so a later onHanlder call throws NullPointerException.
 */
package com.evtatra.alarm.serviceinterface.impl;

import android.content.Intent;

import com.evtatra.alarm.rss.RssConfig;
import com.evtatra.alarm.rss.RssConstants;
import com.evtatra.alarm.rss.RssTools;
import com.evtatra.alarm.service.BaseRepeatService;
import com.evtatra.alarm.util.DateUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RepeatFetchRssHanlder extends BaseAlarmHanlder {

	private ExecutorService executorService;
	
	public RepeatFetchRssHanlder(BaseRepeatService repeatService) {
		super(repeatService);
	}

	@Override
	public void init() {
		// Up to four checks can run at once, so overlapping alarms may fetch in parallel.
		executorService = Executors.newFixedThreadPool(4);
	}

	@Override
	public void onHanlder(Intent intent) {
		super.onHanlder(intent);
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				RssTools rssTools = new RssTools();
				RssConfig rssConfig = rssTools.getRssConfig();
				long lastUpdateTime = rssConfig.lastUpdateTime;
				String lastUpdateTtpe = rssConfig.lastUpdateType;
				long now = new Date().getTime();
				// Integer division truncates, so 90 minutes since the last update counts as 1
				// hour.
				long dvalue = (now - lastUpdateTime)/RssConstants.HOUR;
				log("lastUpdateTime:" + DateUtil.getFormateDate(new Date(lastUpdateTime), "yyyy-MM-dd HH:mm:ss"));
				log("lastUpdateTtpe:" + lastUpdateTtpe);
				boolean isNeedFetchRss = true;
				// Both conditions must hold to skip the fetch; a null lastUpdateType would throw
				// here on the worker thread.
				if(dvalue<RssConstants.UPDATE_HOUR && 
						lastUpdateTtpe.equals(rssConfig.rssType1 + "-" + rssConfig.rssType1)) {
					isNeedFetchRss = false;
				}
				if(!isNeedFetchRss) {
					log("do not fetch rss.");
				} else {
					log("do fetch rss.");
					// The context comes from the base handler's field.
					boolean isSuccess = rssTools.fetchRss(context);
					log("fetch rsult = " + isSuccess);
				}
			}
		});
	}

	@Override
	public void unInit() {
		executorService.shutdown();
		executorService = null;
	}

}
