/*
 * Exercises each row of the sliding menu, once on the home screen and again with a page loaded,
 * checking its dialogs, the started intents, broadcasts, window flags, the web settings and the
 * stored bookmarks. The row constants are adapter positions shared by slidingRow() and switchOf().
 * For find-in-page, FindingWebView stands in for the web view's engine: it records every find call
 * and exposes the find listener, so the test can feed match results back into the find bar.
 */
package com.hk.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.garralia.bookmarkhistory.BookmarkHistoryActivity;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.webcomponents.CustomWebView;
import com.sysazo.email.mailapplication.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class SlidingMenuTest extends BrowserTestBase {
	/**
	 * Adapter positions of the sliding menu's rows in list order; if the list order changes, these
	 * must follow it.
	 */
	private static final int ADD_IN_FAV = 0, BOOKMARK = 1, SHARE = 2, SEND_TO_DESK = 3, FIND_IN_PAGE = 4,
			FULL_SCREEN = 5, NIGHT_MODE = 6, USER_AGENT = 7, RATE_US = 8;

	private List<Intent> broadcasts() {
		return shadowOf(activity).getBroadcastIntents();
	}

	@Test
	public void pageRowsOnlyCloseTheMenuOnTheHomePage() {
		// Counts the dialogs already shown, so the check below only fails if these rows open a new
		// one.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// With no page loaded, these four rows have nothing to act on: each may only close the
		// menu, and must not show a dialog, start an activity, send a broadcast or show the find
		// bar.
		for (int row : new int[] { ADD_IN_FAV, SHARE, SEND_TO_DESK, FIND_IN_PAGE }) {
			slidingRow(row);
			assertFalse(activity.findViewById(R.id.sliding_menu).isShown());
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(nextStarted());
		assertTrue(broadcasts().isEmpty());
		assertFalse(activity.findViewById(R.id.webpage_find).isShown());
	}

	@Test
	public void addToFavouritesSavesOnlyWhatHasAUrl() {
		open("https://example.org/");
		slidingRow(ADD_IN_FAV);
		Dialog dlg = dialog();
		// The title field is prefilled with the page URL.
		assertEquals("https://example.org/", ((EditText) dlg.findViewById(R.id.bookmark_title)).getText().toString());
		click(dlg.getWindow().getDecorView(), R.id.btn_no);
		assertFalse(dlg.isShowing());
		assertEquals(0, storedCount(BookmarkHistoryDb.BOOKMARK));

		slidingRow(ADD_IN_FAV);
		dlg = dialog();
		((EditText) dlg.findViewById(R.id.bookmark_url)).setText(" ");
		click(dlg.getWindow().getDecorView(), R.id.btn_save);
		assertTrue(dlg.isShowing());
		assertEquals(0, storedCount(BookmarkHistoryDb.BOOKMARK));

		((EditText) dlg.findViewById(R.id.bookmark_url)).setText("https://example.org/b");
		click(dlg.getWindow().getDecorView(), R.id.btn_save);
		assertFalse(dlg.isShowing());
		Cursor cursor = BookmarkHistoryDb.query(activity, BookmarkHistoryDb.BOOKMARK);
		assertTrue(cursor.moveToFirst());
		// Column 2 of the bookmark cursor holds the URL.
		assertEquals("https://example.org/b", cursor.getString(2));
		cursor.close();
	}

	@Test
	public void bookmarksRowOpensTheBookmarksList() {
		slidingRow(BOOKMARK);
		Intent started = nextStarted();
		assertEquals(BookmarkHistoryActivity.class.getName(), started.getComponent().getClassName());
		// Extra value 0 selects the bookmark list; the default of -1 makes a missing extra fail
		// the test.
		assertEquals(0, started.getIntExtra(BookmarkHistoryActivity.EXTRA_TYPE, -1));
	}

	@Test
	public void shareSendsThePageUrlThroughAChooser() {
		open("https://example.org/");
		slidingRow(SHARE);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share page via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://example.org/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendToDeskAsksForAShortcutThatReopensThePage() {
		open("https://example.org/");
		slidingRow(SEND_TO_DESK);
		Intent install = broadcasts().get(0);
		// The launcher shortcut request: its name is the page URL, its icon is compared by
		// resource name, and its intent targets BrowserActivity with ACTION_OPEN_URL and the page
		// as data, so the shortcut reopens that page.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("https://example.org/", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(activity.getResources().getResourceName(cn.hugo.android.scanner.R.drawable.ic_launcher),
				icon.resourceName);
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(BrowserActivity.ACTION_OPEN_URL, shortcut.getAction());
		assertEquals("https://example.org/", shortcut.getDataString());
		assertEquals(BrowserActivity.class.getName(), shortcut.getComponent().getClassName());
	}

	/** Records the find calls and hands the listener to the test, as the web view's engine would. */
	@Implements(WebView.class)
	public static class FindingWebView extends ShadowWebView {
		/**
		 * Kept so the test can deliver match results as the engine would.
		 */
		WebView.FindListener listener;
		String query;
		/**
		 * Counts findNext calls in each direction; one click of next and one of last should give 1
		 * and 1.
		 */
		int forward, backward;
		boolean cleared;

		@Implementation
		protected void setFindListener(WebView.FindListener findListener) {
			listener = findListener;
		}

		@Implementation
		protected void findAllAsync(String find) {
			query = find;
		}

		@Implementation
		protected void findNext(boolean forwardDirection) {
			if (forwardDirection) {
				forward++;
			} else {
				backward++;
			}
		}

		@Implementation
		protected void clearMatches() {
			cleared = true;
		}
	}

	@Test
	@Config(shadows = FindingWebView.class)
	public void findInPageSearchesMovesAndCloses() {
		CustomWebView webView = open("https://example.org/");
		// Because of the @Config shadows, extracting the web view's shadow yields the
		// FindingWebView attached to it.
		FindingWebView engine = Shadow.extract(webView);
		slidingRow(FIND_IN_PAGE);
		WebPageFindView findView = (WebPageFindView) activity.findViewById(R.id.webpage_find);
		assertTrue(findView.isShown());
		assertSame(webView, findView.mWebView);
		View next = findView.findViewById(R.id.webpage_find_next_layout);
		// Next stays disabled until a finished match count arrives.
		assertFalse(next.isEnabled());

		((EditText) findView.findViewById(R.id.webpage_search_input)).setText("domain");
		assertEquals("domain", engine.query);
		// The arguments are active match index, match count and whether counting is done: an
		// unfinished result leaves next disabled, while the finished result (0, 3, true) enables
		// it and shows index plus one over count, "1/3".
		engine.listener.onFindResultReceived(1, 3, false);
		assertFalse(next.isEnabled());
		engine.listener.onFindResultReceived(0, 3, true);
		assertTrue(next.isEnabled());
		assertEquals("1/3", ((TextView) findView.findViewById(R.id.webpage_search_item)).getText().toString());

		next.performClick();
		findView.findViewById(R.id.webpage_find_last_layout).performClick();
		assertEquals(1, engine.forward);
		assertEquals(1, engine.backward);
		// Closing hides the bar and must clear the highlighted matches.
		findView.findViewById(R.id.webpage_find_close).performClick();
		assertFalse(findView.isShown());
		assertTrue(engine.cleared);
	}

	/**
	 * Builds a fresh row view from the adapter, so the switch drawable reflects the current
	 * setting and not a cached view.
	 */
	private int switchOf(int row) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		View view = list.getAdapter().getView(row, null, list);
		return resId(((ImageView) view.findViewById(R.id.img_switch)).getDrawable());
	}

	@Test
	public void fullScreenTogglesTheWindowFlagAndTheSwitch() {
		assertEquals(R.drawable.switch_off, switchOf(FULL_SCREEN));
		// Each click flips the setting and the window's FLAG_FULLSCREEN together; a second click
		// restores both.
		slidingRow(FULL_SCREEN);
		assertTrue(WebConfig.getInstance().isFullScreen());
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals(R.drawable.switch_on, switchOf(FULL_SCREEN));
		slidingRow(FULL_SCREEN);
		assertFalse(WebConfig.getInstance().isFullScreen());
		assertFalse(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	@Test
	public void nightModeRestylesAndReloads() {
		CustomWebView webView = open("https://example.org/");
		slidingRow(NIGHT_MODE);
		assertTrue(WebConfig.getInstance().isNightMode());
		// Switching night mode reloads the open page once, so it redraws in the new style.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals(R.drawable.switch_on, switchOf(NIGHT_MODE));
		assertEquals(R.drawable.bg_web_homecontent_night, resId(activity.findViewById(R.id.listview).getBackground()));
		assertEquals(R.drawable.bg_web_popupmenu_night, resId(activity.findViewById(R.id.webpage_find).getBackground()));
		assertEquals(R.drawable.bg_web_homecontent_night,
				resId(((View) activity.findViewById(R.id.pager).getParent()).getBackground()));
		// In night mode, the home screen's Wikipedia site label uses black text.
		assertEquals(Color.BLACK, site("Wikipedia").getCurrentTextColor());
		slidingRow(NIGHT_MODE);
		assertFalse(WebConfig.getInstance().isNightMode());
		assertEquals(R.drawable.bg_web_popupmenu, resId(activity.findViewById(R.id.webpage_find).getBackground()));
	}

	@Test
	public void userAgentChoiceIsSentFromTheNextPage() {
		// The default user agent is kept to compare against after the mobile option is chosen
		// again.
		String mobile = activity.getWebView().getSettings().getUserAgentString();
		slidingRow(USER_AGENT);
		Dialog dlg = dialog();
		// The visible mark shows the current choice; picking the third layout stores value 1,
		// whose user agent contains "X11".
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.sel_one).getVisibility());
		click(dlg.getWindow().getDecorView(), R.id.layout_three);
		assertFalse(dlg.isShowing());
		assertEquals(1, WebConfig.getInstance().getUserAgent());
		String desktop = open("https://example.org/").getSettings().getUserAgentString();
		assertTrue(desktop.contains("X11"));

		slidingRow(USER_AGENT);
		dlg = dialog();
		// Reopening the dialog marks the third option, and cancelling leaves the stored choice at
		// 1.
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.sel_three).getVisibility());
		click(dlg.getWindow().getDecorView(), R.id.btn_no);
		assertEquals(1, WebConfig.getInstance().getUserAgent());

		slidingRow(USER_AGENT);
		click(dialog().getWindow().getDecorView(), R.id.layout_one);
		// Choosing the first option returns to the default agent from the next page on.
		assertEquals(mobile, open("https://example.org/").getSettings().getUserAgentString());
	}

	@Test
	public void rateUsOpensTheMarketOrElseTheStorePage() {
		slidingRow(RATE_US);
		// The market link is tried first; the store page is used only when nothing handles it.
		assertEquals("market://details?id=com.sysazo.email.mailapplication", nextStarted().getDataString());
		onlyStorePageResolves();
		slidingRow(RATE_US);
		assertEquals(STORE_PAGE, nextStarted().getDataString());
	}
}
