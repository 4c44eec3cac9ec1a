/*
 * Offers two static entry points used from elsewhere: one starts this screen and one wipes
 * browsing data. The screen is a single CheckBox built in code, which reads WebConfig when it is
 * created and writes back to it on every toggle.
 */
package com.hk.garralia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;
import com.sysazo.email.mailapplication.R;

/**
 * The settings screen: the no-image setting.
 */
public class BrowserSettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, BrowserSettingsActivity.class));
	}

	/**
	 * Clears the web views' cache, the history and the cookies; bookmarks stay.
	 */
	public static void wipeCacheData(Activity activity) {
		// A throwaway WebView is made only to call clearCache, because the WebView cache is per
		// application and clears for every web view; the view is destroyed right after.
		WebView webView = new WebView(activity);
		webView.clearCache(true);
		webView.destroy();
		BookmarkHistoryDb.clearHistory(activity);
		CookieManager.getInstance().removeAllCookie();
		Toast.makeText(activity, R.string.data_cleared, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckBox noImage = new CheckBox(this);
		noImage.setText(R.string.no_image);
		// The stored value is set before the listener is attached, so this first setChecked writes
		// nothing back.
		noImage.setChecked(WebConfig.getInstance().isNoImage());
		noImage.setOnCheckedChangeListener(this);
		setContentView(noImage);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// A CustomWebView applies the setting when it next loads or starts a page, not to the page
		// it already shows.
		WebConfig.getInstance().setNoImage(checked);
	}
}
