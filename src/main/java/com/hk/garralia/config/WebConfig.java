/*
 * One shared instance reads each setting from the web_config preferences on every call and caches
 * nothing in fields. The setters use apply: the disk write happens later, but later reads in the
 * same process already see the new value. Every call goes through JWApp, so the app must have been
 * created first.
 */
package com.hk.garralia.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.hk.JWApp;

/**
 * The browser's settings, kept in SharedPreferences so they last from one start to the next.
 */
public class WebConfig {
	private static final WebConfig sInstance = new WebConfig();
	private static final String NIGHT_MODE = "night_mode";
	private static final String FULL_SCREEN = "full_screen";
	private static final String NO_IMAGE = "no_image";
	private static final String USER_AGENT = "user_agent";

	public static WebConfig getInstance() {
		return sInstance;
	}

	private SharedPreferences prefs() {
		// JWApp.getInstance is null before the Application's onCreate, so any call before then
		// fails here.
		return JWApp.getInstance().getSharedPreferences("web_config", Context.MODE_PRIVATE);
	}

	public boolean isNightMode() {
		return prefs().getBoolean(NIGHT_MODE, false);
	}

	public void setNightMode(boolean night) {
		prefs().edit().putBoolean(NIGHT_MODE, night).apply();
	}

	public boolean isFullScreen() {
		return prefs().getBoolean(FULL_SCREEN, false);
	}

	public void setFullScreen(boolean fullScreen) {
		prefs().edit().putBoolean(FULL_SCREEN, fullScreen).apply();
	}

	public boolean isNoImage() {
		return prefs().getBoolean(NO_IMAGE, false);
	}

	public void setNoImage(boolean noImage) {
		prefs().edit().putBoolean(NO_IMAGE, noImage).apply();
	}

	/**
	 * 0 is the web view's own mobile agent, 1 a desktop agent.
	 */
	public int getUserAgent() {
		return prefs().getInt(USER_AGENT, 0);
	}

	public void setUserAgent(int userAgent) {
		prefs().edit().putInt(USER_AGENT, userAgent).apply();
	}
}
