/*
 * Stores RSS sources in the SQLite table rsssource through SQLiteDALBase; each row holds a name, a
 * channel item and a URL. OnCreate builds the table and seeds it with the rows ExcelOperateUtil
 * reads, inserting them all in one transaction on the handle it received. InsertRss adds rows
 * later, and the getRss methods read them back as RssType lists. FindModel turns each cursor row
 * into a model using the same column names CreatParms writes.
 */
package com.evtatra.alarm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.evtatra.alarm.model.RssType;
import com.evtatra.alarm.sqlite.SQLiteDALBase;
import com.evtatra.alarm.util.ExcelOperateUtil;

import java.util.List;

public class DatabaseRss extends SQLiteDALBase {
	public static final String RSS_TABLENAME = "rsssource";
	public static final String PNAME = "pname";
	public static final String CHANNELITEM = "channelitem";
	public static final String URL_STR = "url_str";
	Logger logger = LoggerFactory.getLogger(DatabaseRss.class.getSimpleName());

	public DatabaseRss(Context p_Context) {
		super(p_Context);
	}

	@Override
	public void OnCreate(SQLiteDatabase p_DataBase) {
		Log.i("DatabaseRss", "----------------------执行  DatabaseRss Oncreate");
		// IF NOT EXISTS leaves an existing table alone, but the seed insert below still runs on
		// every OnCreate call.
		p_DataBase.execSQL("CREATE TABLE IF NOT EXISTS " + RSS_TABLENAME
				+ " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, pname TEXT, channelitem TEXT, url_str TEXT)");
		this.InitDefaultData(p_DataBase);
	}

	private void InitDefaultData(SQLiteDatabase p_DataBase) {
		insertInitData(p_DataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase p_DataBase) {
	}

	@Override
	protected String[] GetTableNameAndPK() {
		return new String[] { RSS_TABLENAME, "ID" };
	}

	public Boolean InsertRss(RssType p_Info) {
		Long p_NewID;
		ContentValues _ContentValues = CreatParms(p_Info);
		SQLiteDatabase database = this.GetDataBase();
		Boolean b;
		try {
			// Failures throw, and the catch turns them into false; on success the new row ID is
			// copied into p_Info so the caller can see it.
			p_NewID = database.insertOrThrow(RSS_TABLENAME, null,
					_ContentValues);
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

	/**
	 * Writes through the passed handle instead of GetDataBase(), so insertInitData can use it
	 * inside its own transaction on the database being created.
	 */
	public Boolean InsertRss(RssType p_Info, SQLiteDatabase p_DataBase) {
		Long p_NewID;
		ContentValues _ContentValues = CreatParms(p_Info);
		Boolean b;
		try {
			p_NewID = p_DataBase.insertOrThrow(RSS_TABLENAME, null,
					_ContentValues);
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

	public List<RssType> getRss(String sql) {
		List<RssType> rtn = GetList(sql);
		return rtn;
	}

	public List<RssType> getRss2(String p_Condition) {
		// The condition is appended raw, so it must begin with AND; " AND pname='news'" gives
		// "Select * From rsssource Where  1=1  AND pname='news'".
		String _SqlText = "Select * From " + RSS_TABLENAME + " Where  1=1 "
				+ p_Condition;
		return GetList(_SqlText);
	}

	public ContentValues CreatParms(RssType p_Info) {
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put(PNAME, p_Info.getPname());
		_ContentValues.put(CHANNELITEM, p_Info.getChanneitem());
		_ContentValues.put(URL_STR, p_Info.getUrl());
		return _ContentValues;
	}

	@Override
	protected Object FindModel(Cursor p_Cursor) {
		RssType _modelRss = new RssType();
		_modelRss.setId(p_Cursor.getInt(p_Cursor.getColumnIndex("ID")));
		_modelRss.setPname(p_Cursor.getString(p_Cursor.getColumnIndex(PNAME)));
		_modelRss.setChanneitem(p_Cursor.getString(p_Cursor
				.getColumnIndex(CHANNELITEM)));
		_modelRss.setUrl(p_Cursor.getString(p_Cursor.getColumnIndex(URL_STR)));
		return _modelRss;
	}

	public void insertInitData(SQLiteDatabase p_DataBase) {
		List<RssType> ls = ExcelOperateUtil.readExcel(GetContext());
		for (Object p : ls) {
			RssType r = (RssType) p;
			logger.debug(r.getPname() + "," + r.getChanneitem() + ","
					+ r.getUrl());
		}
		// A failing row only makes InsertRss return false, which is not checked here, so the
		// remaining rows are still committed.
		p_DataBase.beginTransaction();
		for (Object p : ls) {
			RssType m = (RssType) p;
			this.InsertRss(m, p_DataBase);
		}
		p_DataBase.setTransactionSuccessful();
		p_DataBase.endTransaction();
	}

}
