package com.hk.garralia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.hk.garralia.webcomponents.CustomWebView;
import com.sysazo.email.mailapplication.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
		activity.navigateToUrl(url);
		CustomWebView webView = activity.getWebView();
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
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

	protected static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Clicks a row of the sliding menu, opened from the toolbar. */
	protected void slidingRow(int position) {
		click(activity.getWindow().getDecorView(), R.id.btn_sliding);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}
}
