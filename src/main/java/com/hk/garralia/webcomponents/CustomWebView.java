package com.hk.garralia.webcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;

/**
 * A web view that remembers the URL it was last told to load, or the page it went on to, applies
 * WebConfig's user agent and no-image setting to the pages it loads and adds each loaded page to
 * the history.
 */
public class CustomWebView extends WebView {
	private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) "
			+ "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
	private final String mMobileUserAgent;
	private String mLoadedUrl;
	private boolean mFindIsUp;

	public CustomWebView(Context context) {
		super(context);
		mMobileUserAgent = getSettings().getUserAgentString();
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mLoadedUrl = url;
				applyConfig();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				BookmarkHistoryDb.add(getContext(), BookmarkHistoryDb.HISTORY, view.getTitle(), url);
			}
		});
	}

	private void applyConfig() {
		WebConfig config = WebConfig.getInstance();
		WebSettings settings = getSettings();
		settings.setUserAgentString(config.getUserAgent() == 1 ? DESKTOP_USER_AGENT : mMobileUserAgent);
		settings.setBlockNetworkImage(config.isNoImage());
	}

	@Override
	public void loadUrl(String url) {
		applyConfig();
		mLoadedUrl = url;
		super.loadUrl(url);
	}

	public String getLoadedUrl() {
		return mLoadedUrl;
	}

	public void doSetFindIsUp(boolean isUp) {
		mFindIsUp = isUp;
	}
}
