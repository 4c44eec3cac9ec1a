/*
 * Drives BrowserActivity on Robolectric through its buttons, the home page and the window-list
 * dialog, checking which page is shown and what URL the current web view holds. Each test starts
 * from the fresh activity made by BrowserTestBase, with one window on the home page. Several
 * checks depend on resource content, such as the site names, the site colour and the window row
 * text.
 */
package com.hk.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hk.garralia.view.MyViewPager;
import com.hk.garralia.webcomponents.WebViewContent;
import com.sysazo.email.mailapplication.R;
import com.viewpagerindicator.LinePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;

public class BrowserActivityTest extends BrowserTestBase {

	@Test
	public void startsOnTheHomePagePager() {
		assertTrue(activity.isHomePage());
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.pager);
		assertTrue(pager.isShown());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.pager_indicator) instanceof LinePageIndicator);
		// The site names come from the string arrays that FragmentNavigate reads.
		assertTrue(ShadowView.innerText(pager).contains("Wikipedia"));
		// No window has loaded anything yet, so the web view reports no URL.
		assertNull(activity.getWebView().getUrl());
	}

	@Test
	public void homePageSiteOpensInTheCurrentWindow() {
		// Blue is the day colour from initSkins, and night mode is off by default.
		assertEquals(Color.BLUE, site("OpenStreetMap").getCurrentTextColor());
		site("OpenStreetMap").performClick();
		// navigateToUrl keeps this URL unchanged because it already contains ://.
		assertEquals("https://www.openstreetmap.org/", activity.getWebView().getUrl());
		assertFalse(activity.isHomePage());
		// A site opens in the current window and adds no new window.
		assertEquals(1, activity.getWebViewController().getAllWebViewContent().size());
	}

	@Test
	public void typedUrlLoadsAndHomeButtonShowsTheHomePageAgain() {
		((EditText) activity.findViewById(R.id.url_input)).setText(" example.org ");
		click(activity.getWindow().getDecorView(), R.id.btn_go);
		assertEquals("http://example.org", activity.getWebView().getUrl());
		assertTrue(activity.getWebView().isShown());
		assertFalse(activity.findViewById(R.id.pager).isShown());

		// The first tap swaps the web page for the home page. The second, made on the home page,
		// only switches the pager, and the home page stays.
		click(activity.getWindow().getDecorView(), R.id.btn_home);
		assertTrue(activity.isHomePage());
		assertFalse(activity.getWebView().isShown());
		click(activity.getWindow().getDecorView(), R.id.btn_home);
		assertTrue(activity.isHomePage());
	}

	@Test
	public void shortcutIntentOpensItsUrl() {
		Intent shortcut = new Intent(BrowserActivity.ACTION_OPEN_URL, Uri.parse("https://example.org/a"));
		// The launch intent is handled in onCreate, so the URL is already loading once setup
		// returns.
		BrowserActivity started = Robolectric.buildActivity(BrowserActivity.class, shortcut).setup().get();
		assertEquals("https://example.org/a", started.getWebView().getUrl());
		assertFalse(started.isHomePage());
	}

	private ListView windowList() {
		click(activity.getWindow().getDecorView(), R.id.btn_windows);
		// The window list lives in a BottomView dialog, so it is looked up in the latest dialog
		// rather than in the activity.
		return (ListView) dialog().findViewById(R.id.listview);
	}

	private View windowRow(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void windowListShowsTitlesAndUrls() {
		open("https://example.org/");
		activity.onNavNewWindow();
		ListView list = windowList();
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the window with the loaded page and shows its title and URL, both this same
		// text here. Row 1 is the new window, still on the home page.
		assertEquals("https://example.org/ https://example.org/", ShadowView.innerText(windowRow(list, 0)).trim());
		assertEquals("Browser Home page", ShadowView.innerText(windowRow(list, 1)).trim());
	}

	@Test
	public void newWindowOpensOnTheHomePage() {
		open("https://example.org/");
		windowList();
		// The new-window entry adds a second window, makes it current on the home page and closes
		// the dialog.
		click(dialog().getWindow().getDecorView(), R.id.new_window_layout);
		ArrayList<WebViewContent> windows = activity.getWebViewController().getAllWebViewContent();
		assertEquals(2, windows.size());
		assertSame(windows.get(1).getWebView(), activity.getWebView());
		assertTrue(activity.isHomePage());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void newWindowIsRefusedAtEightWindows() {
		// setup already made one window, so seven more reach the limit of 8 and the ninth is
		// refused.
		for (int i = 1; i < 8; i++) {
			assertTrue(activity.onNavNewWindow());
		}
		assertFalse(activity.onNavNewWindow());
		assertEquals(8, activity.getWebViewController().getAllWebViewContent().size());
	}

	@Test
	public void tappingAWindowSwitchesToIt() {
		open("https://example.org/first");
		activity.onNavNewWindow();
		ListView list = windowList();
		// Row 0 is the first window, which has a loaded URL, so switching to it shows its page
		// rather than the home page.
		windowRow(list, 0).performClick();
		assertEquals("https://example.org/first", activity.getWebView().getUrl());
		assertTrue(activity.getWebView().isShown());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void closingWindowsShowsAnotherAndLeavesOneOnTheHomePage() {
		open("https://example.org/first");
		activity.onNavNewWindow();
		ListView list = windowList();
		// Closing the current second window makes the remaining first window current and shows its
		// page.
		click(windowRow(list, 1), R.id.iv_closewindow);
		assertFalse(dialog().isShowing());
		assertEquals(1, activity.getWebViewController().getAllWebViewContent().size());
		assertEquals("https://example.org/first", activity.getWebView().getUrl());
		assertTrue(activity.getWebView().isShown());

		list = windowList();
		// Closing the only window leaves none, so a new one opens on the home page with no URL.
		click(windowRow(list, 0), R.id.iv_closewindow);
		assertEquals(1, activity.getWebViewController().getAllWebViewContent().size());
		assertNull(activity.getWebView().getUrl());
		assertTrue(activity.isHomePage());
	}
}
