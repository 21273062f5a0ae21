/*
 * Holds one RSS channel entry (id, pname, channeitem, url) and maps it to and from database rows,
 * with static column indexes cached on first read.
 */
package com.evtatra.alarm.model;

import android.content.ContentValues;
import android.database.Cursor;

public class RssType {
	private int id;//ID
	
	private String pname;
	
	private String channeitem;
	
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getChanneitem() {
		return channeitem;
	}

	public void setChanneitem(String channeitem) {
		this.channeitem = channeitem;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Looked up once from the first cursor given to cursor2Rsstype and reused afterwards, so later
	 * cursors must place these columns identically; CHANGE_IDX holds the channeitem column.
	 */
	static int ID_IDX = -1;
	static int PNAME_IDX = -1;
	static int CHANGE_IDX = -1;
	static int URL_IDX = -1;
	
	public static RssType cursor2Rsstype(Cursor c) {
		if(-1 == ID_IDX) {
			ID_IDX = c.getColumnIndex("id");
			PNAME_IDX = c.getColumnIndex("pname");
			CHANGE_IDX = c.getColumnIndex("channeitem");
			URL_IDX = c.getColumnIndex("url");
		}
		RssType rt = new RssType();
		rt.setId(c.getInt(ID_IDX));
		rt.setPname(c.getString(PNAME_IDX));
		rt.setChanneitem(c.getString(CHANGE_IDX));
		rt.setUrl(c.getString(URL_IDX));
		return rt;
	}
	
	/**
	 * Only pname, channeitem and url are written; id stays with the database row.
	 */
	public static ContentValues rsstype2ContentValues(RssType type) {
		ContentValues values = new ContentValues();
		values.put("pname", type.getPname());
		values.put("channeitem", type.getChanneitem());
		values.put("url", type.getUrl());
		return values;
	}
}
