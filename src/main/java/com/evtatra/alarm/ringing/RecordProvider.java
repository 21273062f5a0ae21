/*
 * Content provider backed by one SQLite table in record.db, holding recordings with a name, a time
 * and a path. onCreate only builds the helper, and SQLiteOpenHelper creates the file and table on
 * the first getWritableDatabase or getReadableDatabase call. Every URI maps to the same table and
 * the same content URI.
 */
package com.evtatra.alarm.ringing;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.evtatra.alarm.data.BaseProvider;

/**
 * The voice recordings offered as rings (authority MyRecord.AUTHORITY): table MyRecord with _id,
 * MUSIC_NAME, MUSIC_TIME and MUSIC_PATH.
 */
public class RecordProvider extends BaseProvider {

	static final String TABLE = "MyRecord";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "record.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when record.db does not exist yet. AUTOINCREMENT keeps SQLite from
				// reusing the _id of a deleted recording.
				db.execSQL("CREATE TABLE " + TABLE + " (" + MyRecord.Record._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ MyRecord.Record.MUSICNAME + " TEXT, " + MyRecord.Record.MUSICTIME + " INTEGER, "
						+ MyRecord.Record.MUSICPATH + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	protected String getTableName(Uri uri) {
		return TABLE;
	}

	@Override
	protected Uri getUri(Uri uri) {
		return MyRecord.Record.CONTENT_URI;
	}

	@Override
	protected SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	@Override
	protected SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
