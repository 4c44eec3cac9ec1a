/*
 * Provides an in-page find bar for a custom web view. Typing searches the page, the next and
 * previous buttons step through hits, and close hides the bar and clears highlights. On Jelly Bean
 * and newer the search runs asynchronously, and results arrive through a platform find listener
 * that forwards to FindListenerImpl. Older versions get a synchronous count that is passed
 * straight to the one-argument callback. Searches and buttons do nothing until setWebView supplies
 * a web view.
 */
package com.hk.garralia;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.garralia.webcomponents.CustomWebView;
import com.hk.utils.Trace;
import com.sysazo.email.mailapplication.R;

/**
 * 网页中文字查找的view
 */
public class WebPageFindView extends RelativeLayout implements View.OnClickListener{
	private Context mContext;
	protected static final String logTag = "WebPageFindView:";
	private View mCloseFindView;
	private View mFindNext;
	private View mFindPrev;
	private TextView mFindItems;
	private EditText mSearchInput;
	protected CustomWebView mWebView;
	
	//监听findString
	interface IFindListener {
		/**
		 * The one-argument form carries only a total. The three-argument form also carries the
		 * current hit and whether counting has finished.
		 */
		public void onFindResultReceived(int numberOfMatches);

		public void onFindResultReceived(int activeMatchOrdinal,
				int numberOfMatches, boolean isDoneCounting);

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	class FindListenerImpl implements IFindListener{
		@Override
		public void onFindResultReceived(int activeMatchOrdinal,
				int numberOfMatches, boolean isDoneCounting) {
			Trace.i(logTag, "activeMatchOrdinal:" + activeMatchOrdinal + " numberOfMatches:"
					+ numberOfMatches + " isDoneCounting:" + isDoneCounting);
			// Partial counts are ignored. The ordinal is zero-based, so the counter shows it plus
			// one; with zero matches it shows 0/0 and the buttons are disabled.
			if (isDoneCounting) {
				mFindNext.setEnabled(numberOfMatches > 0);
				mFindPrev.setEnabled(numberOfMatches > 0);
				// For example, the third hit of five passes 3 and 5 to the format string.
				String result = String.format(mContext.getResources().getString(R.string.webpage_find_index_items), numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0, numberOfMatches);
				mFindItems.setText(result);
			}
		}

		@Override
		public void onFindResultReceived(int numberOfMatches) {
			Trace.i(logTag, " numberOfMatches:"
					+ numberOfMatches);
			// On the synchronous path there is no current-hit ordinal, so only the total is shown.
			mFindNext.setEnabled(numberOfMatches > 0);
			mFindPrev.setEnabled(numberOfMatches > 0);
			String result = String.format(mContext.getResources().getString(R.string.webpage_find_items), numberOfMatches);
			mFindItems.setText(result);
		}

	}
	/**
	 * Shared by both search paths: the platform listener forwards to it, and the synchronous
	 * branch of findString calls it directly.
	 */
	private IFindListener mCustomFindListener = new FindListenerImpl();
	//系统自带的一个寻找findString
	private Object mFindListener = null;

	public WebPageFindView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		mContext = context;
	}

	/**
	 * Each constructor chains down to the three-argument one with style 0, so mContext is always
	 * set.
	 */
	public WebPageFindView(Context context) {
		this(context, null);
	}

	public WebPageFindView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups wait for this callback because the children are added during inflation;
		// before it, findViewById finds nothing.
		initViews();
		initEvents();
	}

	private void initViews() {
		mCloseFindView = findViewById(R.id.webpage_find_close); 
		mFindNext = findViewById(R.id.webpage_find_next_layout);
		// Both buttons stay disabled until a result reports at least one match.
		mFindNext.setEnabled(false);
		mFindPrev = findViewById(R.id.webpage_find_last_layout);
		mFindPrev.setEnabled(false);
		mFindItems = (TextView) findViewById(R.id.webpage_search_item);
		mSearchInput = (EditText) findViewById(R.id.webpage_search_input);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initEvents() {
		mCloseFindView.setOnClickListener(this);
		mFindNext.setOnClickListener(this);
		mFindPrev.setOnClickListener(this);
		mSearchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field runs no search, so earlier highlights and the counter stay
				// until new text arrives or the bar is closed.
				if (s.length() > 0 && mWebView != null ) {
					findString(s.toString());	
				}
			}
		});
		
		//系统自带的一个寻找findString
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mFindListener = new WebView.FindListener() {
				@Override
				public void onFindResultReceived(int activeMatchOrdinal,
						int numberOfMatches, boolean isDoneCounting) {
					mCustomFindListener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
				}
			};
		}
	}
	
	private void resetViews() {
		mFindNext.setEnabled(false);
		mFindPrev.setEnabled(false);
		mSearchInput.setText("");
		// The reset text matches each path's counter format: current/total on Jelly Bean and
		// newer, and a bare count below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			mFindItems.setText("0/0");
		else
			mFindItems.setText("0");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setNightMode(boolean night) {
		setBackgroundResource(night ? R.drawable.bg_web_popupmenu_night : R.drawable.bg_web_popupmenu);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setWebView(CustomWebView webview) {
		mWebView = webview;
		// The reset also empties the input. The resulting afterTextChanged sees a zero length and
		// runs no search.
		resetViews();
		
		//系统自带的一个寻找findString
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mWebView != null) {
			// The listener is registered again for each new web view. Below Jelly Bean none is
			// needed, because findAll returns its count directly.
			mWebView.setFindListener((WebView.FindListener) mFindListener);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void findString(String selectedTxt) {
		int findAllRet = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView.findAllAsync(selectedTxt);
		} else {
			findAllRet = mWebView.findAll(selectedTxt);
			mCustomFindListener.onFindResultReceived(findAllRet);
		}
		
		mWebView.doSetFindIsUp(true);
	}
	@Override
	public void onClick(View v) {
		if (v == mCloseFindView) {
			// Closing hides the bar but keeps the typed text until the next setWebView.
			this.setVisibility(View.GONE);
			if (mWebView != null)
				mWebView.clearMatches();
		} else if (v == mFindNext) {
			if (mWebView != null) {
				// true steps forward and false steps backward through the matches.
				mWebView.findNext(true);
			}
		} else if (v == mFindPrev) {
			if (mWebView != null) {
				mWebView.findNext(false);
			}
		}
	}

}
