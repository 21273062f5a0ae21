/*
 * Implements query, insert, update and delete once for every subclass. Each call resolves the
 * table through getTableName and runs on the database the subclass supplies. Every write then
 * notifies observers of the Uri, and cursors from query watch that same Uri, so they can reload.
 */
package com.evtatra.alarm.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A provider over one SQLite table per Uri: subclasses register their Uris in sURIMatcher and name
 * the table of each.
 */
public abstract class BaseProvider extends ContentProvider {

	/**
	 * Static, so every subclass in the process shares this one matcher and must register distinct
	 * Uris.
	 */
	protected static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	protected abstract String getTableName(Uri uri);

	protected abstract Uri getUri(Uri uri);

	protected abstract SQLiteDatabase getWritableDatabase();

	protected abstract SQLiteDatabase getReadableDatabase();

	@Override
	public boolean onCreate() {
		// Nothing to open here; each call fetches its database from the subclass.
		return true;
	}

	/**
	 * A null table name means the subclass doesn't know the Uri, and the call fails with
	 * IllegalArgumentException before any database work.
	 */
	private String table(Uri uri) {
		String table = getTableName(uri);
		if (table == null) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping or having clause is passed.
		Cursor c = getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the Uri from getUri; SQLiteDatabase.insert gives -1 when
		// the row can't be inserted, and that -1 then ends the Uri.
		return ContentUris.withAppendedId(getUri(uri), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
