/*
 * Content provider for the RSS type and RSS detail tables, built on BaseProvider, which calls the
 * hooks defined here: URI-to-table and URI-to-content-URI mapping through the shared sURIMatcher,
 * and database access through DBHelper. The nested data classes hold the table names, column names
 * and content URIs that AlarmClockModel queries with. DBHelper creates both tables on first open,
 * seeding the type table from ExcelOperateUtil.readExcel, and on a version change drops and
 * recreates them.
 */
package com.evtatra.alarm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.evtatra.alarm.model.RssType;
import com.evtatra.alarm.util.ExcelOperateUtil;

import java.util.List;

public class AlarmClockProvider extends BaseProvider {

	//---------------------------------------------------------代理服务-------------------------
		public static String AUTHORITY = "com.evtatra.alarm.AlarmClockProvider";  

	//-------------------------------------------- URI code  ---------------------------------
	static final int RSS_TYPE = 101;
	static final int RSS_DETAIL = 201;
	
	static {
		sURIMatcher.addURI(AUTHORITY, RssTypeData.TABLE_NAME, RSS_TYPE);
		sURIMatcher.addURI(AUTHORITY, RssDetailData.TABLE_NAME, RSS_DETAIL);
	}
	
	
	//-----------------------------------------containter--------------------------------------
	public static class RssTypeData {
		public static String TABLE_NAME = "t_rss_type";
		public static final class RssTypeColums implements BaseColumns {
			public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY +"/"+ TABLE_NAME);
			public static final String ID = "id";
			public static final String PNAME = "pname";
			public static final String CHANNEITEM = "channeitem";
			public static final String URL = "url";
			
		}
		
		/**
		 * Builds one INSERT statement as text with the values written straight into it; pname,
		 * channeitem and url are wrapped in single quotes, id is not. Example: id 3 gives "values(
		 * 3 ,  'name' , ..." with the three strings quoted.
		 */
		public static String getInsertSql(RssType info) {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into ").append(TABLE_NAME);
			sb.append(" (id,pname,channeitem,url) ");
			sb.append(" values( ");
			sb.append(info.getId()+" , ");
			sb.append(" '" + info.getPname()+ "' , "); 
			sb.append(" '" + info.getChanneitem()+ "' , "); 
			sb.append(" '" + info.getUrl()+ "' "); 
			sb.append(" ); ");
			return sb.toString();
		}
	}
	
	public static class RssDetailData {
		public static String TABLE_NAME = "t_rss_detail";
		public static final class RssDetialColums implements BaseColumns {
			public static final Uri CONTENT_URI = Uri.parse("content://"
					+ AUTHORITY + "/" + TABLE_NAME);
			public static final String ID = "id";
			public static final String TYPE = "type"; // 详细分类
			public static final String RSSURL = "rssurl";//RSS地址

			public static final String CONTENT = "content"; //详细内容
			public static final String TITLE = "title"; // 标题
			public static final String UPDATEDDATE = "updateddate";//更新时间
			public static final String PUBLISHEDDATE = "publisheddate";//发布时间

			
			public static final String OPERATETIME = "operatetime"; //处理时间
			public static final String LINKURL = "linkurl"; //网页原地址
			public static final String ISPALYED = "ispalyed"; //是否播放过该条语音
			
		}
	}
 	public static class DBHelper extends SQLiteOpenHelper {
		static String DB_NAME = "alarm_clock.db"; //数据库名称
		/**
		 * Raising this number makes onUpgrade run on the next open, which drops both tables and
		 * all their rows.
		 */
		static int version = 1; //数据库版本

		Context context = null;
		
		public DBHelper(Context context) {
			super(context, DB_NAME, null, version);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			StringBuffer buff = null;
			buff = new StringBuffer();
			buff.append("create table ");
			buff.append(RssTypeData.TABLE_NAME);
			buff.append("(");
			// _id is the autoincrement row key; id is a separate column filled from the data.
			buff.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			buff.append("id INTEGER,");
			buff.append("pname varchar(50),");
			buff.append("channeitem varchar(50),");
			buff.append("url varchar(50)");
			buff.append(");");
			db.execSQL(buff.toString());
			
			// Seeded before the detail table is created; initRssType touches only the type table.
			initRssType(db);
			
			buff = new StringBuffer();
			buff.append("create table ");
			buff.append(RssDetailData.TABLE_NAME);
			buff.append("(");
			buff.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			buff.append("id INTEGER,");
			buff.append("type varchar(50),");
			buff.append("rssurl varchar(250),");
			buff.append("content text,");
			buff.append("title text,");
			buff.append("updateddate long,");
			buff.append("publisheddate long,");
			buff.append("operatetime long,");
			buff.append("linkurl text,");
			buff.append("ispalyed varchar(50)");
			buff.append(");");
			db.execSQL(buff.toString());
			
		}
		
		void initRssType(SQLiteDatabase db) {
			List<RssType> list = ExcelOperateUtil.readExcel(context);
			// The inserts commit together: endTransaction commits because setTransactionSuccessful
			// was called, and an exception before that call leaves them rolled back.
			db.beginTransaction();
			for(RssType info : list) {
				db.execSQL(RssTypeData.getInsertSql(info));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			StringBuffer buff = null;
			buff = new StringBuffer();
			buff.append("DROP TABLE IF EXISTS ");
			buff.append(RssTypeData.TABLE_NAME);
			db.execSQL(buff.toString());
			
			buff = new StringBuffer();
			buff.append("DROP TABLE IF EXISTS ");
			buff.append(RssDetailData.TABLE_NAME);
			db.execSQL(buff.toString());
			
			 // Recreates both tables and reseeds the types; stored detail rows are not kept.
			 this.onCreate(db);  
			
		}

	}
	// -------------------------------------------------------------- override-------------------------------
	@Override
	protected String getTableName(Uri uri) {
		String tablename = null;
		// An unmatched URI leaves tablename null.
		int code = sURIMatcher.match(uri);
		switch (code) {
		case RSS_TYPE:
			tablename = RssTypeData.TABLE_NAME;
			break;
		case RSS_DETAIL:
			tablename = RssDetailData.TABLE_NAME;
			break;
		default:

			break;
		}
		return tablename;
	}
	
	@Override
	protected Uri getUri(Uri uri) {
		Uri u = null;
		int code = sURIMatcher.match(uri);
		switch (code) {
		case RSS_TYPE:
			u = RssTypeData.RssTypeColums.CONTENT_URI;
			break;
		case RSS_DETAIL:
			u = RssDetailData.RssDetialColums.CONTENT_URI;
			break;
		default:

			break;
		}
		return u;
	}

	@Override
	protected SQLiteDatabase getWritableDatabase() {
		// Each call builds a new DBHelper on the same "alarm_clock.db" file; the first open on a
		// device runs onCreate.
		return new DBHelper(this.getContext()).getWritableDatabase();
	}

	@Override
	protected SQLiteDatabase getReadableDatabase() {
		return new DBHelper(this.getContext()).getReadableDatabase();
	}

	@Override
	public String getType(Uri uri) {

		// No MIME type is reported for either table URI.
		return null;
	}

}
