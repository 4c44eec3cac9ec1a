/*
 * Each window owns exactly one CustomWebView, made with the window and kept for its whole life.
 */
package com.hk.garralia.webcomponents;

import android.content.Context;

/**
 * One browser window.
 */
public class WebViewContent {
	private final CustomWebView mWebView;

	public WebViewContent(Context context) {
		mWebView = new CustomWebView(context);
	}

	public CustomWebView getWebView() {
		return mWebView;
	}
}
