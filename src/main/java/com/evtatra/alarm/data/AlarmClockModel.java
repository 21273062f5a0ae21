/*
 * Data access over AlarmClockProvider through a ContentResolver: lists RSS types, stores and lists
 * RSS detail rows by type, and deletes old detail rows. Every query closes its cursor in a finally
 * block, and a null cursor yields an empty list or false.
 */
package com.evtatra.alarm.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.data.AlarmClockProvider.RssDetailData.RssDetialColums;
import com.evtatra.alarm.data.AlarmClockProvider.RssTypeData.RssTypeColums;
import com.evtatra.alarm.model.RssDetail;
import com.evtatra.alarm.model.RssType;
import com.evtatra.alarm.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmClockModel {
	
	//------------------------------------------属性 --------------------------------------------------------------------------------------------------
	Uri rssTypeUri = RssTypeColums.CONTENT_URI;
	Uri rssDetailUri = RssDetialColums.CONTENT_URI; 
	
	Context context = AppContext.getInstance();
	ContentResolver resolver = context.getContentResolver();
	
	//---------------------------------------- Method --------------------------------------------------------------------------------------------
	
	public List<RssType> getAllRssTypes() {
		List<RssType> list = new ArrayList<RssType>();
		Cursor c = resolver.query(rssTypeUri, null, null, null, null);
		if(c != null) {
			try {
				while(c.moveToNext()) {
					list.add(RssType.cursor2Rsstype(c));
				}
			} finally {
				c.close();
			}
		}
		return list;
	}
	
	// 批量添加详细新闻
	public void addRssDetials(List<RssDetail> list) {
		// Each kept item costs one duplicate-check query and one insert, so n items make up to 2n
		// provider calls; items with an empty title or content are dropped before any query.
		for(RssDetail rss : list) {
			if(TextUtils.isEmpty(rss.getTitle())) continue;
			if(TextUtils.isEmpty(rss.getContent())) continue;
			
			// 已存在重复的新闻则跳过
			if(containeRssDetialByUrl(rss.getLinkurl() , rss.getType())) { 
				Log.i("News", "Error----title:"+rss.getTitle());
				Log.i("News", "Error----type:"+rss.getType());
				Log.i("News", "Error----content:"+rss.getContent());		
				continue;
			}
			
			resolver.insert(rssDetailUri, RssDetail.rssDetail2ContentValues(rss));
		}
	}
	
	// 根据url查询	
	public boolean containeRssDetialByUrl(String linkUrl , String type) {
		
		String where = RssDetialColums.LINKURL + " = ? and "+RssDetialColums.TYPE+ "= ?";
		String[] args = {linkUrl , type};
		
		Cursor c = resolver.query(rssDetailUri, null, where, args, null);
		
		if(c != null) {
			try {
				// True as soon as at least one matching row exists.
				return c.moveToNext();
			} finally {
				c.close();
			}
		}
		return false;
	}
	
	public List<RssDetail> getAllRssdDetails(String type ) {
		List<RssDetail> list = new ArrayList<RssDetail>();
		String where = RssDetialColums.TYPE +" = ? ";
		String[] args = {type};
		// Newest operatetime first.
		String order = RssDetialColums.OPERATETIME+" desc ";
		Cursor c = resolver.query(rssDetailUri, null , where , args , order);
		if(c != null) {
			try {
				while(c.moveToNext()) {
					list.add(RssDetail.cursor2RssDetail(c));
				}
			} finally {
				c.close();
			}
		}
		return list;
	}
	
	// 批量删除过期的数据
	public int deleteYesterdayRssDetial() {
		
		// The cut-off comes from DateUtil.getDateAdd with offset -1; rows whose operatetime in
		// milliseconds is below it are deleted, and the method returns the row count the provider
		// reports.
		Date date = DateUtil.getDateAdd(new Date(),-1);
		
		String where = RssDetialColums.OPERATETIME +" < ? ";
		// Selection arguments are strings, so the millisecond value is passed in text form.
		String[] args = {date.getTime()+""};
		
		return resolver.delete(rssDetailUri, where , args);
	}
	
	
}
