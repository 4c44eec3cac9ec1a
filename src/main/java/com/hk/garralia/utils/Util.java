/*
 * Static helpers with no shared state. One logs an analytics event with a single source parameter,
 * one shares a URL as plain text through the system chooser, and one applies a font to a whole
 * view tree.
 */
package com.hk.garralia.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Util {
	public static void flurryCustomEvents(String event, String source) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("source", source);
		FlurryAgent.logEvent(event, params);
	}

	public static void sharePage(Activity activity, String chooserTitle, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// Only the URL is sent, with no subject or title.
		send.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(send, chooserTitle));
	}

	/**
	 * Sets the font on every TextView under the group, at any depth.
	 */
	public static void setAppFont(ViewGroup group, Typeface font) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Buttons and EditTexts are TextViews, so they take the font as well.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (child instanceof ViewGroup) {
				// Nested groups are walked at any depth.
				setAppFont((ViewGroup) child, font);
			}
		}
	}
}
