/*
 * Queries BookmarkHistoryDb for the chosen type and binds each row's title and url to the two
 * lines of a stock list row. A tap sends an ACTION_OPEN_URL intent for that URL to
 * BrowserActivity, which loads it, and then closes this list.
 */
package com.hk.garralia.bookmarkhistory;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.hk.garralia.BrowserActivity;

/**
 * Lists the bookmarks (type 0) or the history (type 1); tapping an entry opens it in the browser.
 */
public class BookmarkHistoryActivity extends ListActivity {
	public static final String EXTRA_TYPE = "type";

	public static void startActivity(Activity activity, int type) {
		activity.startActivity(new Intent(activity, BookmarkHistoryActivity.class).putExtra(EXTRA_TYPE, type));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the list shows bookmarks.
		Cursor cursor = BookmarkHistoryDb.query(this, getIntent().getIntExtra(EXTRA_TYPE, BookmarkHistoryDb.BOOKMARK));
		// The activity then deactivates and closes the cursor as it stops and is destroyed.
		startManagingCursor(cursor);
		// A CursorAdapter needs an _id column, which the query returns.
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { "title", "url" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id) {
		// The adapter's item is the cursor, already moved to the tapped row.
		Cursor cursor = (Cursor) list.getItemAtPosition(position);
		startActivity(new Intent(BrowserActivity.ACTION_OPEN_URL,
				Uri.parse(cursor.getString(cursor.getColumnIndex("url"))), this, BrowserActivity.class));
		finish();
	}
}
