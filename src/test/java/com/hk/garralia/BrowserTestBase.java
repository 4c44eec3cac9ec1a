/*
 * Gives each test a fresh BrowserActivity built without an intent and taken through setup, so it
 * is created, started and resumed with one window on the home page. The helpers click views and
 * then idle the main looper so posted work runs. They also fetch the latest dialog and started
 * intents, stub package resolution for the store page, count stored rows and find home page sites.
 */
package com.hk.garralia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.webcomponents.CustomWebView;
import com.sysazo.email.mailapplication.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Starts BrowserActivity as the launcher does; the helpers act on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
	protected ActivityController<BrowserActivity> controller;
	protected BrowserActivity activity;

	@Before
	public void startBrowser() {
		controller = Robolectric.buildActivity(BrowserActivity.class).setup();
		activity = controller.get();
	}

	/** Loads the URL in the current window and lets the web view report the page as loaded. */
	protected CustomWebView open(String url) {
		CustomWebView webView = activity.getWebView();
		// Set before the load so the shadow web view runs the client's page-start and page-finish
		// callbacks. Those record the URL and add a history row.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		activity.navigateToUrl(url);
		// Runs whatever the load posted to the main thread before the test checks anything.
		ShadowLooper.idleMainLooper();
		return webView;
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static final String STORE_PAGE =
			"http://play.google.com/store/apps/details?id=com.sysazo.email.mailapplication";

	/** No app handles market:// links; one handles the store's web page. */
	protected void onlyStorePageResolves() {
		// checkActivities makes startActivity fail for any intent no activity resolves, so the
		// stubbed store page is the only target that works.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), store);
	}

	protected int storedCount(int type) {
		Cursor cursor = BookmarkHistoryDb.query(activity, type);
		int count = cursor.getCount();
		// The cursor holds the database open until it is closed.
		cursor.close();
		return count;
	}

	protected static int resId(Drawable drawable) {
		// The resource id a drawable was loaded from, so backgrounds can be compared with
		// R.drawable values.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** A site on the home page. */
	protected TextView site(String name) {
		ArrayList<View> found = new ArrayList<View>();
		// The search stays inside the pager and matches text containing the name, ignoring case;
		// found.get(0) throws if no site matches.
		activity.findViewById(R.id.pager).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		return (TextView) found.get(0);
	}

	/** Clicks a row of the sliding menu, opened from the toolbar. */
	protected void slidingRow(int position) {
		click(activity.getWindow().getDecorView(), R.id.btn_sliding);
		// This list is found in the activity, unlike the window list, which lives in a dialog.
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Clicks by position without a row view, passing the position as the id too.
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}
}
