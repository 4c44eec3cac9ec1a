/*
 * Builds the bookmark form from a layout, prefilled with the given title and URL and given the
 * night or day background. The caller puts getRootView into a BottomView and must pass that view
 * to setBottomView before any tap, because both buttons dismiss through it.
 */
package com.hk.garralia.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.hk.baseview.BottomView;
import com.hk.garralia.bookmarkhistory.BookmarkHistoryDb;
import com.sysazo.email.mailapplication.R;

/**
 * Asks for a bookmark's title and URL; save stores it unless the URL is empty.
 */
public class DlgWebAddBookmark implements View.OnClickListener {
	private final Context mContext;
	private final View mRootView;
	private final EditText mTitle;
	private final EditText mUrl;
	private BottomView mBottomView;

	public DlgWebAddBookmark(Context context, boolean night, String title, String url) {
		mContext = context;
		mRootView = LayoutInflater.from(context).inflate(R.layout.dlg_web_add_bookmark, null);
		mRootView.setBackgroundResource(night ? R.drawable.bg_web_popupmenu_night : R.drawable.bg_web_popupmenu);
		mTitle = (EditText) mRootView.findViewById(R.id.bookmark_title);
		mTitle.setText(title);
		mUrl = (EditText) mRootView.findViewById(R.id.bookmark_url);
		mUrl.setText(url);
		mRootView.findViewById(R.id.btn_save).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_no).setOnClickListener(this);
	}

	public View getRootView() {
		return mRootView;
	}

	public void setBottomView(BottomView bottomView) {
		mBottomView = bottomView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			String url = mUrl.getText().toString().trim();
			// A blank URL keeps the dialog open and stores nothing. The title may be empty.
			if (url.length() == 0) {
				return;
			}
			// The URL is stored trimmed and the title exactly as typed.
			BookmarkHistoryDb.add(mContext, BookmarkHistoryDb.BOOKMARK, mTitle.getText().toString(), url);
		}
		mBottomView.dismissBottomView();
	}
}
