package com.hk.garralia.webcomponents;

import java.util.ArrayList;

/**
 * The browser's open windows and which of them is current.
 */
public class WebViewController {
	private final ArrayList<WebViewContent> mContents = new ArrayList<WebViewContent>();
	private WebViewContent mCurrent;

	public ArrayList<WebViewContent> getAllWebViewContent() {
		return mContents;
	}

	public WebViewContent getCurrent() {
		return mCurrent;
	}

	public void setCurrent(WebViewContent content) {
		mCurrent = content;
	}

	public void add(WebViewContent content) {
		mContents.add(content);
		mCurrent = content;
	}

	/**
	 * Removes and destroys the window. When it was the current one, the last remaining window
	 * becomes current, or none when no window is left.
	 */
	public void remove(WebViewContent content) {
		mContents.remove(content);
		content.getWebView().destroy();
		if (mCurrent == content) {
			mCurrent = mContents.isEmpty() ? null : mContents.get(mContents.size() - 1);
		}
	}
}
