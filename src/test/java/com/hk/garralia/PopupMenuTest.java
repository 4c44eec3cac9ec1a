/*
 * Drives the browser's popup menu under Robolectric: each test opens the menu from the menu
 * button, clicks one item and checks what follows, such as the next activity and its list rows, a
 * toast and the stored data, a web setting, the browser finishing, or the drawables used in night
 * mode. menu() and menuItem() hold the open-click-close pattern, and startNext() turns the intent
 * the browser started into a running activity so row() can read its list.
 */
package com.hk.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.garralia.bookmarkhistory.BookmarkHistoryActivity;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.filemanager.FileManagerActivity;
import com.sysazo.email.mailapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PopupMenuTest extends BrowserTestBase {

	/**
	 * Reads the latest popup window the application recorded, so it must run straight after the
	 * button click; the assertion fails the test when the click showed nothing.
	 */
	private PopupWindow menu() {
		click(activity.getWindow().getDecorView(), R.id.btn_menu);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private void menuItem(int id) {
		PopupWindow popup = menu();
		click(popup.getContentView(), id);
		// Each handled item must dismiss the popup, so a later menu() call always works on a
		// freshly shown window.
		assertFalse(popup.isShowing());
	}

	/**
	 * Checks that the started intent names the expected class, then builds that activity from the
	 * same intent, so extras such as the list type reach it as they would on a device.
	 */
	private <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Inflates the row at position without a recycled view and flattens its text views, separated
	 * by spaces, into one string.
	 */
	private static String row(ListActivity screen, int position) {
		ListView list = screen.getListView();
		return ShadowView.innerText(list.getAdapter().getView(position, null, list)).trim();
	}

	@Test
	public void historyListsLoadedPagesNewestFirstAndReopensThem() {
		open("https://example.org/one");
		open("https://example.org/two");
		menuItem(R.id.menu_item_his);
		BookmarkHistoryActivity history = startNext(BookmarkHistoryActivity.class);
		assertEquals(2, history.getListAdapter().getCount());
		// Newest first: page two is row 0, and its row shows the URL twice because the stored
		// title equals the URL.
		assertEquals("https://example.org/two https://example.org/two", row(history, 0));

		// Clicking row 1, the older page one, finishes the list; loading page three before the
		// result intent arrives shows that the reopened URL comes from that intent and not from
		// the last page loaded.
		history.getListView().performItemClick(null, 1, 0);
		assertTrue(history.isFinishing());
		activity.navigateToUrl("https://example.org/three");
		controller.newIntent(shadowOf(history).getNextStartedActivity());
		assertEquals("https://example.org/one", activity.getWebView().getUrl());
	}

	@Test
	public void bookmarksListsWhatTheFavouritesDialogSaved() {
		open("https://example.org/");
		// Sliding row 0 opens the favourites dialog, and saving it keeps its prefilled URL.
		slidingRow(0);
		click(dialog().getWindow().getDecorView(), R.id.btn_save);
		menuItem(R.id.menu_item_bookmark);
		BookmarkHistoryActivity bookmarks = startNext(BookmarkHistoryActivity.class);
		assertEquals(1, bookmarks.getListAdapter().getCount());
		assertEquals("https://example.org/ https://example.org/", row(bookmarks, 0));
	}

	@Test
	public void downloadManagerListsTheDownloadFolder() throws IOException {
		// Writes 2048 zero bytes into the app's external Downloads folder; the expected size text
		// comes from the same Formatter, so it matches whatever format the locale gives.
		File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		FileOutputStream out = new FileOutputStream(new File(folder, "page.html"));
		out.write(new byte[2048]);
		out.close();
		menuItem(R.id.menu_item_download);
		FileManagerActivity files = startNext(FileManagerActivity.class);
		assertEquals(1, files.getListAdapter().getCount());
		assertEquals("page.html " + Formatter.formatFileSize(activity, 2048), row(files, 0));
	}

	@Test
	public void clearDataKeepsOnlyTheBookmarks() {
		open("https://example.org/");
		// One history entry from the page load, one bookmark and one cookie: only the bookmark may
		// survive the clear.
		BookmarkHistoryDb.add(activity, BookmarkHistoryDb.BOOKMARK, "Example", "https://example.org/");
		CookieManager.getInstance().setCookie("https://example.org/", "session=1");
		menuItem(R.id.menu_item_security_privacy);
		assertEquals("Cache, history and cookies cleared", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedCount(BookmarkHistoryDb.HISTORY));
		assertEquals(1, storedCount(BookmarkHistoryDb.BOOKMARK));
		assertNull(CookieManager.getInstance().getCookie("https://example.org/"));
	}

	@Test
	public void settingsNoImageStopsImagesOnTheNextPage() {
		menuItem(R.id.menu_item_setting);
		BrowserSettingsActivity settings = startNext(BrowserSettingsActivity.class);
		// Clicking the settings screen's content view must switch the no-image option on.
		shadowOf(settings).getContentView().performClick();
		assertTrue(WebConfig.getInstance().isNoImage());
		// The option takes effect on the web view used by the next page load.
		assertTrue(open("https://example.org/").getSettings().getBlockNetworkImage());
	}

	@Test
	public void exitFinishesTheBrowser() {
		menuItem(R.id.menu_item_quit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateUsFallsBackToTheStorePage() {
		// With only the store page able to resolve, the item must fall back to STORE_PAGE instead
		// of the market link.
		onlyStorePageResolves();
		menuItem(R.id.menu_item_rateus);
		assertEquals(STORE_PAGE, nextStarted().getDataString());
	}

	@Test
	public void maskHidesTheMenuAndNightModeShowsTheDarkDrawables() {
		PopupWindow popup = menu();
		assertEquals(R.drawable.kui_menubar_bg, resId(popup.getContentView().findViewById(R.id.menu_bar).getBackground()));
		click(popup.getContentView(), R.id.menu_bg_mask);
		assertFalse(popup.isShowing());

		// The menu is closed through its mask first; opening it again after the night-mode change
		// must show the dark drawables, and index 1 of getCompoundDrawables() is the top drawable.
		activity.onNightModeChange(true);
		popup = menu();
		assertEquals(R.drawable.kui_menubar_bg_dark,
				resId(popup.getContentView().findViewById(R.id.menu_bar).getBackground()));
		TextView history = (TextView) popup.getContentView().findViewById(R.id.menu_item_his);
		assertEquals(R.drawable.kui_menubar_history_dark, resId(history.getCompoundDrawables()[1]));
	}
}
