/*
 * Wraps one SQLite table behind static methods. Each call opens a new helper on the application
 * context and does one insert, query or delete; the writes close the database again. The query
 * leaves its database open, because the returned cursor still reads from it, and the caller closes
 * the cursor.
 */
package com.hk.garralia.bookmarkhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store of bookmarks and history: one table, each row typed BOOKMARK or HISTORY.
 */
public class BookmarkHistoryDb extends SQLiteOpenHelper {
	public static final int BOOKMARK = 0;
	public static final int HISTORY = 1;
	private static final String TABLE = "bookmark_history";

	private BookmarkHistoryDb(Context context) {
		// Version 1; onUpgrade is empty, so a higher version number would keep the existing table
		// as it is.
		super(context.getApplicationContext(), "bookmark_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, title TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void add(Context context, int type, String title, String url) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("title", title);
		values.put("url", url);
		SQLiteDatabase db = new BookmarkHistoryDb(context).getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	/**
	 * The entries of one type, newest first, with the columns _id, title and url.
	 */
	public static Cursor query(Context context, int type) {
		// The type is bound as text, so HISTORY binds "1". Sorting on _id DESC puts the newest
		// first because AUTOINCREMENT ids only grow.
		return new BookmarkHistoryDb(context).getReadableDatabase().query(TABLE,
				new String[] { "_id", "title", "url" }, "type = ?",
				new String[] { String.valueOf(type) }, null, null, "_id DESC");
	}

	public static void clearHistory(Context context) {
		SQLiteDatabase db = new BookmarkHistoryDb(context).getWritableDatabase();
		// Only HISTORY rows match, so bookmark rows survive.
		db.delete(TABLE, "type = ?", new String[] { String.valueOf(HISTORY) });
		db.close();
	}
}
