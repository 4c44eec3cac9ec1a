/*
 * Logs at info level only in debug builds, so release builds stay silent.
 */
package com.hk.utils;

import android.util.Log;

import com.sysazo.email.mailapplication.BuildConfig;

public class Trace {
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
