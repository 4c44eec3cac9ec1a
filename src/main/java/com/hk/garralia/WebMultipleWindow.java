/*
 * Builds a popup that lists the web windows open in the activity's controller and lets the user
 * open a new window, switch to one or close one. Each list row carries its window object as a view
 * tag. One shared click listener tells a close-icon tap from a row tap by the type of the clicked
 * view. Night mode is read once at construction and applied to the popup and to every row. The
 * hosting bottom view is passed in through setBottomView and dismissed after an action.
 */
package com.hk.garralia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.baseview.BottomView;
import com.hk.garralia.config.WebConfig;
import com.hk.garralia.webcomponents.WebViewContent;
import com.sysazo.email.mailapplication.R;

import java.util.ArrayList;

public class WebMultipleWindow {
	protected BrowserActivity mActivity;
	protected View mRootView;
	protected boolean mNight;
	private View mNewWindow;
	private ListView mListView;
	private MultipleWindowAdapter mAdapter;
	protected BottomView mBottomView;
	
	public WebMultipleWindow(BrowserActivity activity) {
		mActivity = activity;
		mRootView = LayoutInflater.from(activity).inflate(
				R.layout.web_multiple_window, null);
		// This is read only here, so a later change to the mode shows only in a newly built popup.
		mNight = WebConfig.getInstance().isNightMode();
		initViews();
		initEvents();
	}

	
	public void initViews() {
		mNewWindow = mRootView.findViewById(R.id.new_window_layout);
		mListView = (ListView) mRootView.findViewById(R.id.listview);
		
		mAdapter = new MultipleWindowAdapter(mActivity.getApplicationContext());
		// If the controller returns null or an empty list, setDatas ignores it and the list stays
		// empty.
		mAdapter.setDatas(mActivity.getWebViewController().getAllWebViewContent());
		mListView.setAdapter(mAdapter);
		
		if (mNight) {
			mRootView.setBackgroundResource(R.drawable.bg_web_popupmenu_night);
		} else {
			mRootView.setBackgroundResource(R.drawable.bg_web_popupmenu);
		}
	}
	
	public void initEvents() {
		View.OnClickListener newWindowListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//添加一个新窗口
				if(mActivity.onNavNewWindow()){
					// The list is reloaded only when the activity reports that a window was added.
					mAdapter.setDatas(mActivity.getWebViewController().getAllWebViewContent());
				}
				//关闭弹出层
				if(mBottomView != null){
					mBottomView.dismissBottomView();
				}
			}};
			
		mNewWindow.setOnClickListener(newWindowListener);
	}

	public final View getRootView() {
		return mRootView;
	}

	public final void setBottomView(BottomView bottomView) {
		this.mBottomView = bottomView;
	}
	
	/*
	 * 跟多窗口的adapter
	 */
	class MultipleWindowAdapter extends BaseAdapter{
		protected Context mContext;
		protected ArrayList<WebViewContent> mDatas;
		
		public MultipleWindowAdapter(Context ctx) {
			this.mContext = ctx;
		}

		public void setDatas(ArrayList<WebViewContent> datas) {
			// Null or empty input leaves mDatas untouched, so the list keeps showing the last
			// non-empty set.
			if (datas != null && !datas.isEmpty()) {
				mDatas = datas;
				
				//刷新列表
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return (mDatas == null) ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets its holder and the shared listener once, and a recycled row reuses
			// both from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.web_multiple_window_row, null, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.url = (TextView) convertView.findViewById(R.id.tv_url);
				holder.closeWindow = (ImageView) convertView.findViewById(R.id.iv_closewindow);
				
				convertView.setTag(holder);
				
				convertView.setOnClickListener(listener);
				holder.closeWindow.setOnClickListener(listener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The background is reapplied on every bind, because recycled rows come back in
			// whatever state they were left.
			if (mNight) {
				convertView.setBackgroundResource(R.drawable.bg_web_homecontent_night);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_web_homecontent);
			}
			
			WebViewContent data = mDatas.get(position);
			if (data != null) {
				// The window is stored under the MultipleWebView key on both the row and its close
				// icon, so the shared listener can recover it from whichever view was tapped.
				convertView.setTag(R.string.MultipleWebView, data);
				holder.closeWindow.setTag(R.string.MultipleWebView, data);
				
				String title = data.getWebView().getTitle();
				String url = data.getWebView().getLoadedUrl();
				// A null or empty title falls back to the app name. Only a null URL falls back to
				// the home-page label, so an empty URL is shown as it is.
				if (title == null || "".equals(title)) {
					title = mContext.getResources().getString(R.string.app_name1);
				}
				if(url == null) {
					url =  mContext.getResources().getString(R.string.home_page);
				}
				
				holder.title.setText(title);
				holder.url.setText(url);
			}
			
			return convertView;
		}
		
		private View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					WebViewContent data = (WebViewContent) v.getTag(R.string.MultipleWebView);
					// A tap on an ImageView (the close icon) closes that window. Any other view
					// with this listener switches to the tagged window without the second option.
					if (v instanceof ImageView) {
						mActivity.closeWindowByWebMultiple(data);
					} else {
						mActivity.switchWebViewWindow(data, false);
					}
				} catch (Exception e) {
					// A failed action is logged and leaves the popup open.
					Log.e("WebMultipleWindow", "window action failed", e);
					return;
				}
				// The popup is dismissed once the row or close tap has done its action.
				mBottomView.dismissBottomView();
			}
		};
	}

	static class ViewHolder{
		TextView title;
		TextView url;
		ImageView closeWindow;
	}
}
