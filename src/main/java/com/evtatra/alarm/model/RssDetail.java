/*
 * Holds one RSS item and converts it to and from a database row. cursor2RssDetail reads the
 * cursor's current row into a new object, caching column indexes in static fields on first use.
 * rssDetail2ContentValues builds the column map for an insert or update. Dates travel as epoch
 * milliseconds in long columns, and the id is read back but never written.
 */
package com.evtatra.alarm.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

public class RssDetail {
	private int id;

	private String type;

	private String rssurl;

	private String content;

	private String title;

	private Date updateddate;

	private Date publisheddate;

	private Date operatetime;

	private String linkurl;

	/**
	 * Kept as a String both in the object and in its column.
	 */
	private String ispalyed;

	public String getIspalyed() {
		return ispalyed;
	}

	public void setIspalyed(String ispalyed) {
		this.ispalyed = ispalyed;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRssurl() {
		return rssurl;
	}

	public void setRssurl(String rssurl) {
		this.rssurl = rssurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getUpdateddate() {
		return updateddate;
	}

	public void setUpdateddate(Date updateddate) {
		this.updateddate = updateddate;
	}

	public Date getPublisheddate() {
		return publisheddate;
	}

	public void setPublisheddate(Date publisheddate) {
		this.publisheddate = publisheddate;
	}

	public Date getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(Date operatetime) {
		this.operatetime = operatetime;
	}

	@Override
	public String toString() {
		return "ModelRssDetail [id=" + id + ", type=" + type + ", rssurl="
				+ rssurl + ", content=" + content + ", title=" + title
				+ ", updateddate=" + updateddate + ", publisheddate="
				+ publisheddate + ", operatetime=" + operatetime + ", linkurl="
				+ linkurl + ", ispalyed=" + ispalyed + "]";
	}

	/**
	 * Column indexes shared by every call of cursor2RssDetail; -1 in ID_IDX means they have not
	 * been looked up yet.
	 */
	static int ID_IDX = -1;
	static int TYPE_IDX = -1;
	static int RSSURL_IDX = -1;
	static int CONTENT_IDX = -1;
	static int TITLE_IDX = -1;
	static int UPDATEDDATE_IDX = -1;
	static int PUBLISHEDDATE_IDX = -1;
	static int OPERATETIME_IDX = -1;
	static int LINKURL_IDX = -1;
	static int ISPALYED_IDX = -1;

	/**
	 * Indexes are resolved from the first cursor passed and reused for every later one, so all
	 * cursors must expose these columns in the same positions. If the cursor has no id column,
	 * getColumnIndex returns -1 and the lookup repeats on each call. The caller must have moved
	 * the cursor onto a row first.
	 */
	public static RssDetail cursor2RssDetail(Cursor c) {
		if(-1 == ID_IDX) {
			ID_IDX = c.getColumnIndex("id");
			TYPE_IDX = c.getColumnIndex("type");
			RSSURL_IDX = c.getColumnIndex("rssurl");
			CONTENT_IDX = c.getColumnIndex("content");
			TITLE_IDX = c.getColumnIndex("title");
			UPDATEDDATE_IDX = c.getColumnIndex("updateddate");
			PUBLISHEDDATE_IDX = c.getColumnIndex("publisheddate");
			OPERATETIME_IDX = c.getColumnIndex("operatetime");
			LINKURL_IDX = c.getColumnIndex("linkurl");
			ISPALYED_IDX = c.getColumnIndex("ispalyed");
		}
		
		RssDetail rd = new RssDetail();
		rd.setId(c.getInt(ID_IDX));
		rd.setType(c.getString(TYPE_IDX));
		rd.setRssurl(c.getString(RSSURL_IDX));
		rd.setContent(c.getString(CONTENT_IDX));
		rd.setTitle(c.getString(TITLE_IDX));
		// A date column holding 0 becomes a Date at the epoch rather than null, so a date written
		// as null comes back non-null.
		rd.setUpdateddate(new Date(c.getLong(UPDATEDDATE_IDX)));
		rd.setPublisheddate(new Date(c.getLong(PUBLISHEDDATE_IDX)));
		rd.setOperatetime(new Date(c.getLong(OPERATETIME_IDX)));
		rd.setLinkurl(c.getString(LINKURL_IDX));
		rd.setIspalyed(c.getString(ISPALYED_IDX));
		
		return rd;
	}

	/**
	 * id is left out, so inserting these values does not set it and updating with them leaves the
	 * stored id unchanged.
	 */
	public static ContentValues rssDetail2ContentValues(RssDetail rd) {
		ContentValues values = new ContentValues();
		values.put("type", rd.getType());
		values.put("rssurl", rd.getRssurl());
		values.put("content", rd.getContent());
		values.put("title", rd.getTitle());
		// A null date is stored as 0; for example, a missing publish date saves 0 and loads back
		// as the epoch.
		values.put("updateddate", rd.getUpdateddate() == null? 0: rd.getUpdateddate().getTime());
		values.put("publisheddate", rd.getPublisheddate() == null? 0: rd.getPublisheddate().getTime());
		values.put("operatetime", rd.getOperatetime() == null? 0: rd.getOperatetime().getTime());
		values.put("linkurl", rd.getLinkurl());
		values.put("ispalyed", rd.getIspalyed());
		return values;
	}
}
