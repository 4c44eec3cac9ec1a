/*
 * Builds the browser's bottom menu popup and dispatches taps on its items: history, bookmarks,
 * download manager, clear data, settings, exit and rate us. Each item tap logs an analytics event
 * and runs its action through the activity or a target screen, after which the popup is asked to
 * hide. A tap on the shadow mask around the menu hides it too. Construction inflates the layout,
 * looks up the items, attaches listeners, applies the app font and starts an analytics session.
 * setNightMode sets the bar background and item icons for the chosen mode.
 */
package com.hk.garralia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.hk.JWApp;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryActivity;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.filemanager.FileManagerActivity;
import com.hk.garralia.utils.Util;
import com.sysazo.email.mailapplication.R;

/**
 * 网页浏览的pageMenu的支持，本类主要提供菜单的逻辑的处理
 */
public class WebPopupMenuEx{
	protected Context mContext;
	protected WebConfig mWebConfig;
	protected View mRootView;
	protected View mShadowView;
	
	protected View mMenuBar;
	protected TextView mHistory;
	protected TextView mBookmarks;
	protected TextView mDownloadManager;
	protected TextView mSettings;
	protected TextView mExit;
	protected TextView mClearData;
	protected TextView mRateus;
	protected BrowserActivity mActivity;
	public WebPopupMenuEx(BrowserActivity context) {
		// The application context serves inflation and resources, while the activity is kept for
		// starting screens and hiding the popup.
		mContext = context.getApplicationContext();
		mActivity = context;
		mWebConfig = WebConfig.getInstance();
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.kui_menubar_layout_stub, null);
		initViews();
		initEvents();
		// The font is applied to the whole inflated tree after the lookups, so every item text
		// picks it up.
		Util.setAppFont((ViewGroup) mRootView, JWApp.getInstance()
				.getDefaultFont());
		// Flurry is initialised with a key from resources and a session is started, on every
		// construction of this menu.
		FlurryAgent.init(context.getApplicationContext(), context.getResources().getString(R.string.flurryID));
		FlurryAgent.onStartSession(context.getApplicationContext());
	}

	private final void initViews() {
		mMenuBar = mRootView.findViewById(R.id.menu_bar);
		mShadowView = mRootView.findViewById(R.id.menu_bg_mask);
		mHistory = (TextView) mRootView.findViewById(R.id.menu_item_his);
		mBookmarks = (TextView) mRootView.findViewById(R.id.menu_item_bookmark);
		mDownloadManager = (TextView) mRootView.findViewById(R.id.menu_item_download);
		mSettings = (TextView) mRootView.findViewById(R.id.menu_item_setting);
		mExit = (TextView) mRootView.findViewById(R.id.menu_item_quit);
		mClearData = (TextView) mRootView.findViewById(R.id.menu_item_security_privacy);
		mRateus = (TextView) mRootView.findViewById(R.id.menu_item_rateus);
	}
	
	private final void initEvents() {
		mShadowView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// A tap on the mask outside the bar dismisses the popup without any other action.
				mActivity.hidePopupWindow();
			}
		});
		
		mHistory.setOnClickListener(mPageMenuClickListener);
		mBookmarks.setOnClickListener(mPageMenuClickListener);
		mDownloadManager.setOnClickListener(mPageMenuClickListener);
		mSettings.setOnClickListener(mPageMenuClickListener);
		mExit.setOnClickListener(mPageMenuClickListener);
		mClearData.setOnClickListener(mPageMenuClickListener);
		// All seven items share one listener, which routes by view identity in onPageMenuClick.
		mRateus.setOnClickListener(mPageMenuClickListener);
	}

	public final View getRootView() {
		return mRootView;
	}
	
	/**
	 * 设置夜间模式
	 */
	@SuppressWarnings("deprecation")
	public void setNightMode(boolean night) {
		Resources re = mContext.getResources();
		if (night) {
			mMenuBar.setBackgroundResource(R.drawable.kui_menubar_bg_dark);
			Drawable drawable = re
					.getDrawable(R.drawable.kui_menubar_history_dark);
			// The history icon's minimum size is reused as the bounds for every icon. For example,
			// if it is 48 by 48 pixels, each icon gets bounds 0,0,48,48 whatever its own size.
			// setCompoundDrawables needs these bounds to be set beforehand.
			int intrinsicWidth = drawable.getMinimumWidth();
			int intrinsicHeight = drawable.getMinimumHeight();
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mHistory.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_bookmark_dark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mBookmarks.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_download_dark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mDownloadManager.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_clean_dark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mClearData.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_setting_dark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mSettings.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_quit_dark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mExit.setCompoundDrawables(null, drawable, null, null);
			
			// The rate us icon uses the same drawable in both modes.
			drawable = re.getDrawable(R.drawable.sliding_menu_rateus);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mRateus.setCompoundDrawables(null, drawable, null, null);
		} else {
			// The light branch mirrors the dark one, sizing every icon from the light history
			// icon.
			mMenuBar.setBackgroundResource(R.drawable.kui_menubar_bg);
			Drawable drawable = re.getDrawable(R.drawable.kui_menubar_history);
			int intrinsicWidth = drawable.getMinimumWidth();
			int intrinsicHeight = drawable.getMinimumHeight();
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mHistory.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_bookmark);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mBookmarks.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_download);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mDownloadManager.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_clean);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mClearData.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_setting);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mSettings.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.kui_menubar_quit);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mExit.setCompoundDrawables(null, drawable, null, null);
			
			drawable = re.getDrawable(R.drawable.sliding_menu_rateus);
			drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
			mRateus.setCompoundDrawables(null, drawable, null, null);
		}
	}
	
	/**
	 * pageMenu的event监听事件
	 */
	protected View.OnClickListener mPageMenuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every item tap goes through onPageMenuClick, which compares the view against the
			// item fields.
			onPageMenuClick(v);
		}
	};
	
	/**
	 * Items are matched by reference. A view that matches no branch still ends by hiding the
	 * popup.
	 */
	private void onPageMenuClick(View v) {
		if (v == mHistory) {
			Util.flurryCustomEvents("History", "Bottom Menu");
			// The same activity serves history and bookmarks. Only the second argument differs.
			BookmarkHistoryActivity.startActivity(mActivity, BookmarkHistoryDb.HISTORY);
		} else if (v == mBookmarks) {
			Util.flurryCustomEvents("Bookmark", "Bottom Menu");
			BookmarkHistoryActivity.startActivity(mActivity, BookmarkHistoryDb.BOOKMARK);
		} else if (v == mDownloadManager) {
			Util.flurryCustomEvents("Download Manager", "Bottom Menu");
			FileManagerActivity.startActivity(mActivity);
		} else if (v == mClearData) {
			Util.flurryCustomEvents("Clear Data", "Bottom Menu");
			BrowserSettingsActivity.wipeCacheData(mActivity);
		} else if (v == mSettings) {
			Util.flurryCustomEvents("Settings", "Bottom Menu");
			BrowserSettingsActivity.startActivity(mActivity);
		} else if(v == mExit) {
			Util.flurryCustomEvents("Exit", "Bottom Menu");
			// exitApp returns here, and the popup is still asked to hide afterwards.
			mActivity.exitApp();
		} else if(v == mRateus) {
			Util.flurryCustomEvents("Rate us", "Bottom Menu");
			try {
				// The store app's market scheme is tried first. If no activity handles it, the
				// ActivityNotFoundException leads to opening the web store page with the same id.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+mActivity.getResources().getString(R.string.applink_googleplay))));
			} catch (ActivityNotFoundException e) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+mActivity.getResources().getString(R.string.applink_googleplay))));
			}
		}
		//隐藏menu
		mActivity.hidePopupWindow();
	}
	
	
}
