/*
 * Keeps fetched RSS items in the SQLite table trssdetail through SQLiteDALBase. Each row holds the
 * source URL, a type, a title, a link, the content and an isplayed marker, plus date and time
 * columns. Items are added with InsertRssItem, marked as played with updateIsPlayed and removed
 * with delete. They are read back as RssDetail lists, with FindModel mapping each cursor row.
 * CreatParms writes only six columns, so updateddate, publisheddate and operatetime stay NULL for
 * rows inserted here.
 */
package com.evtatra.alarm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.evtatra.alarm.model.RssDetail;
import com.evtatra.alarm.sqlite.SQLiteDALBase;

import java.util.List;

public class DatabaseRssDetail extends SQLiteDALBase {
	public static final String TABLENAME = "trssdetail";
	public static final String RSSURL = "rssurl";
	public static final String TYPE = "type";
	public static final String NEWSTITLE = "title";
	public static final String NEWSPUBLISHEDDATE = "publisheddate";
	public static final String NEWSUPDATEDDATE = "updateddate";
	public static final String OPERATETIME = "operatetime";
	public static final String LINKURL = "linkurl";
	public static final String NEWSCONTENT = "content";
	public static final String ISPALYED = "isplayed";
	Logger logger = LoggerFactory.getLogger(DatabaseRssDetail.class.getSimpleName());
	public DatabaseRssDetail(Context p_Context) {
		super(p_Context);
	}
	
	@Override
	public void OnCreate(SQLiteDatabase p_DataBase) {
		Log.i("DatabaseRssItem", "--------------------------------在oncreate中执行.........");
		p_DataBase.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, rssurl TEXT,type TEXT,title TEXT,updateddate TEXT,publisheddate TEXT,operatetime TEXT,linkurl TEXT,isplayed TEXT,content TEXT)");
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase p_DataBase) {
	}

	@Override
	protected String[] GetTableNameAndPK() {
		return new String[] { TABLENAME, "ID" };
	}

	public Boolean InsertRssItem(RssDetail p_Info) {
		Long p_NewID;
		ContentValues _ContentValues = CreatParms(p_Info);
		SQLiteDatabase database = this.GetDataBase();
		Boolean b;
		try {
			// insertOrThrow failures are caught and reported as false; on success the new ID is
			// stored back into p_Info.
			p_NewID = database.insertOrThrow(TABLENAME, null, _ContentValues);
			p_Info.setId(p_NewID.intValue());
			if (p_NewID.longValue() > 0)
				b = true;
			else
				b = false;
		} catch (Exception e) {
			b = false;
		}
		return b;
	}
	public boolean delete(String p_Condition) {
		// p_Condition is handed to the base Delete unchanged, so it must be in whatever form that
		// method expects.
		return Delete(TABLENAME, p_Condition);
	}
	public boolean updateIsPlayed(String p_Condition){
		ContentValues _ContentValues=new ContentValues();
		// Only the isplayed column changes, to the text "1", on every row matching p_Condition;
		// the other columns of those rows are left as they are.
		_ContentValues.put(ISPALYED, "1");
		return Update(TABLENAME,_ContentValues,p_Condition);
	}
	public List<RssDetail> getRssDetails(String p_Condition) {
		// As in DatabaseRss.getRss2, the condition is appended after "Where  1=1 " and must start
		// with AND; for example, " AND isplayed='1'" selects the items already marked as played.
		String _SqlText = "Select * From " + TABLENAME + " Where  1=1 "
				+ p_Condition;
		logger.debug(_SqlText);
		return GetList(_SqlText);
	}
	
	/**
	 * Runs the full SQL text as given, without adding a table name or a WHERE clause.
	 */
	public List<RssDetail> getRssDetails2(String _SqlText) {
		logger.debug(_SqlText);
		return GetList(_SqlText);
	}
	
	public ContentValues CreatParms(RssDetail p_Info) {
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put(RSSURL, p_Info.getRssurl());
		_ContentValues.put(TYPE, p_Info.getType());
		_ContentValues.put(NEWSTITLE, p_Info.getTitle());
		_ContentValues.put(NEWSCONTENT, p_Info.getContent());
		_ContentValues.put(LINKURL, p_Info.getLinkurl());
		_ContentValues.put(ISPALYED, p_Info.getIspalyed());
		return _ContentValues;
	}

	@Override
	protected Object FindModel(Cursor p_Cursor) {
		RssDetail p_Info = new RssDetail();
		// Only the ID, URL, type, title, link, content and isplayed columns are read; the three
		// date and time columns are never copied into the model.
		p_Info.setId(p_Cursor.getInt(p_Cursor.getColumnIndex("ID")));
		p_Info.setContent(p_Cursor.getString(p_Cursor
				.getColumnIndex(NEWSCONTENT)));
		p_Info.setRssurl(p_Cursor.getString(p_Cursor.getColumnIndex(RSSURL)));
		p_Info.setType(p_Cursor.getString(p_Cursor.getColumnIndex(TYPE)));
		p_Info.setTitle(p_Cursor.getString(p_Cursor.getColumnIndex(NEWSTITLE)));
		p_Info.setRssurl(p_Cursor.getString(p_Cursor.getColumnIndex(RSSURL)));
		p_Info.setLinkurl(p_Cursor.getString(p_Cursor.getColumnIndex(LINKURL)));
		p_Info.setIspalyed(p_Cursor.getString(p_Cursor.getColumnIndex(ISPALYED)));
		return p_Info;
	}

}
