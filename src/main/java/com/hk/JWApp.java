/*
 * Stores the Application in a static field during onCreate, so getInstance returns null until the
 * app has been created.
 */
package com.hk;

import android.app.Application;
import android.graphics.Typeface;

public class JWApp extends Application {
	private static JWApp sInstance;

	public static JWApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	public Typeface getDefaultFont() {
		return Typeface.DEFAULT;
	}
}
