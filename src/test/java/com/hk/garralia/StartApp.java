/*
 * Launches BrowserActivity under Robolectric as a single test, either as a plain main launch or
 * with the -Durl property opened through ACTION_OPEN_URL. It then prints the text visible on the
 * screen and the web view's URL.
 */
package com.hk.garralia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the browser under Robolectric, opening -Durl when given, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		String url = System.getProperty("url");
		Intent intent = url == null ? new Intent(Intent.ACTION_MAIN)
				: new Intent(BrowserActivity.ACTION_OPEN_URL, Uri.parse(url));
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		// Runs the work posted to the main looper, so the printed screen and URL reflect it.
		ShadowLooper.idleMainLooper();
		StringBuilder screen = new StringBuilder("--- screen ---\n");
		print(activity.getWindow().getDecorView(), screen);
		System.out.println(screen + "web view URL: " + activity.getWebView().getUrl());
	}

	/**
	 * Walks the view tree depth first; a view that is not VISIBLE prunes its whole subtree, and
	 * only non-empty TextView text, buttons included, is printed.
	 */
	private static void print(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
