package com.hk.garralia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.hk.baseview.BottomView;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.webcomponents.CustomWebView;
import com.hk.garralia.webcomponents.WebViewContent;
import com.hk.garralia.webcomponents.WebViewController;
import com.sysazo.email.mailapplication.R;

/**
 * The browser: an address bar, the page area showing the home page or the current window's web
 * view, the find bar and a toolbar. Started with ACTION_OPEN_URL and a URL, it opens that URL.
 */
public class BrowserActivity extends FragmentActivity implements View.OnClickListener {
	public static final String ACTION_OPEN_URL = "com.hk.garralia.intent.BrowserActivity";
	private static final int MAX_WINDOW_COUNT = 8;

	private WebConfig mWebConfig;
	private WebViewController mWebViewController;
	private WebHomeContent mHomeContent;
	private WebPageFindView mFindView;
	private WebPopupMenuEx mPopupMenu;
	private PopupWindow mPopupWindow;
	private FrameLayout mPageArea;
	private View mSlidingMenuPanel;
	private EditText mUrlInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		mWebConfig = WebConfig.getInstance();
		mWebViewController = new WebViewController();
		mPageArea = (FrameLayout) findViewById(R.id.web_content);
		mSlidingMenuPanel = findViewById(R.id.sliding_menu);
		mFindView = (WebPageFindView) findViewById(R.id.webpage_find);
		mUrlInput = (EditText) findViewById(R.id.url_input);
		// The home page stays in the page area, hidden while a web view shows, so that its pager
		// keeps the container its fragments are added to.
		mHomeContent = new WebHomeContent(this);
		mPageArea.addView(mHomeContent.getRootView());
		mPopupMenu = new WebPopupMenuEx(this);
		mPopupWindow = new PopupWindow(mPopupMenu.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_menu, new FragmentSlidingMenu()).commit();
		}
		int[] buttons = { R.id.btn_go, R.id.btn_home, R.id.btn_windows, R.id.btn_menu, R.id.btn_sliding };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		onNavNewWindow();
		onFullScreen(mWebConfig.isFullScreen());
		onNightModeChange(mWebConfig.isNightMode());
		openIntentUrl(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openIntentUrl(intent);
	}

	private void openIntentUrl(Intent intent) {
		if (ACTION_OPEN_URL.equals(intent.getAction()) && intent.getData() != null) {
			navigateToUrl(intent.getDataString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			navigateToUrl(mUrlInput.getText().toString());
			break;
		case R.id.btn_home:
			if (isHomePage()) {
				mHomeContent.switchPager();
			} else {
				showPage(true);
			}
			break;
		case R.id.btn_windows:
			WebMultipleWindow windows = new WebMultipleWindow(this);
			BottomView dlg = new BottomView(this, R.style.BottomViewTheme_Defalut, windows.getRootView());
			windows.setBottomView(dlg);
			dlg.setAnimation(R.style.BottomToTopAnim);
			dlg.showBottomView(true);
			break;
		case R.id.btn_menu:
			mPopupMenu.setNightMode(mWebConfig.isNightMode());
			mPopupWindow.showAtLocation(mPageArea, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_sliding:
			setSlidingMenuVisible(mSlidingMenuPanel.getVisibility() != View.VISIBLE);
			break;
		}
	}

	/**
	 * Shows the home page, or the current window's web view, in the page area.
	 */
	private void showPage(boolean home) {
		CustomWebView webView = getWebView();
		if (webView.getParent() == null) {
			if (mPageArea.getChildCount() > 1) {
				mPageArea.removeViewAt(1);
			}
			mPageArea.addView(webView);
		}
		webView.setVisibility(home ? View.GONE : View.VISIBLE);
		mHomeContent.getRootView().setVisibility(home ? View.VISIBLE : View.GONE);
		if (home) {
			mHomeContent.setFirstCurrentItem();
		}
		mUrlInput.setText(home ? null : webView.getLoadedUrl());
	}

	public boolean isHomePage() {
		return mHomeContent.getRootView().getVisibility() == View.VISIBLE;
	}

	public CustomWebView getWebView() {
		return mWebViewController.getCurrent().getWebView();
	}

	public WebViewController getWebViewController() {
		return mWebViewController;
	}

	/**
	 * Loads the URL in the current window and shows it; an address without a scheme gets http://.
	 */
	public void navigateToUrl(String url) {
		url = url.trim();
		if (url.length() == 0) {
			return;
		}
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		getWebView().loadUrl(url);
		showPage(false);
	}

	public void setWebPageFindVisible(boolean visible) {
		if (visible) {
			mFindView.setWebView(getWebView());
		}
		mFindView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The home page's pager does not swipe while the sliding menu is open.
	 */
	public void setSlidingMenuVisible(boolean visible) {
		mSlidingMenuPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			mHomeContent.stopScroll();
		} else {
			mHomeContent.startScroll();
		}
	}

	public void onFullScreen(boolean fullScreen) {
		mWebConfig.setFullScreen(fullScreen);
		getWindow().setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void onNightModeChange(boolean night) {
		mWebConfig.setNightMode(night);
		mHomeContent.setBackground(night ? R.drawable.bg_web_homecontent_night : R.drawable.bg_web_homecontent);
		mPopupMenu.setNightMode(night);
		mFindView.setNightMode(night);
	}

	/**
	 * Called while the home page's pager scrolls: the soft keyboard goes away.
	 */
	public void onPageScrolled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mUrlInput.getWindowToken(), 0);
	}

	/**
	 * Adds a window on the home page and makes it current, unless MAX_WINDOW_COUNT are open.
	 */
	public boolean onNavNewWindow() {
		if (mWebViewController.getAllWebViewContent().size() >= MAX_WINDOW_COUNT) {
			return false;
		}
		WebViewContent content = new WebViewContent(this);
		mWebViewController.add(content);
		switchWebViewWindow(content, true);
		return true;
	}

	/**
	 * Makes the window current and shows its page, or the home page when toHome is set or it has
	 * loaded none.
	 */
	public void switchWebViewWindow(WebViewContent content, boolean toHome) {
		mWebViewController.setCurrent(content);
		showPage(toHome || content.getWebView().getLoadedUrl() == null);
	}

	/**
	 * Closes the window; closing the last one leaves one new window on the home page.
	 */
	public void closeWindowByWebMultiple(WebViewContent content) {
		boolean current = content == mWebViewController.getCurrent();
		mWebViewController.remove(content);
		if (mWebViewController.getAllWebViewContent().isEmpty()) {
			onNavNewWindow();
		} else if (current) {
			switchWebViewWindow(mWebViewController.getCurrent(), false);
		}
	}

	public void hidePopupWindow() {
		mPopupWindow.dismiss();
	}

	public void exitApp() {
		finish();
	}
}
