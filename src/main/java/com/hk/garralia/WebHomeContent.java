/*
 * Builds the browser's home content view: it inflates a layout that holds a paging view and a line
 * indicator, and fills the pager with navigation fragments through a fragment adapter. Page
 * selection moves the indicator, and every scroll callback is forwarded to the owning activity.
 * The activity drives the pager through switchPager, setFirstCurrentItem and the paging on/off
 * toggles. setBackground also forces the adapter to rebuild its page, so skins get applied again.
 */
package com.hk.garralia;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.garralia.navigate.FragmentNavigate;
import com.hk.garralia.view.MyViewPager;
import com.sysazo.email.mailapplication.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class WebHomeContent{
	protected Context mContext;
	protected View mRootView;
	protected BrowserActivity mActivity;

	protected MyViewPager mPager;
	protected HomeContentPagerAdapter mAdapter;
	protected PageIndicator mIndicator;
	/**
	 * Bounds both getCount and the wraparound in switchPager.
	 */
	private static final int PAGE_COUNT = 1;

	public WebHomeContent(BrowserActivity activity) {
		// Inflation uses the application context, but the fragment manager comes from the activity
		// itself.
		mContext = activity.getApplicationContext();
		mActivity = activity;
		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.web_home_content, null);
		// initViews must come first, because initEvents attaches its listener to the pager created
		// there.
		initViews();
		initEvents();
	}

	private void initViews() {
		mAdapter = new HomeContentPagerAdapter(
				mActivity.getSupportFragmentManager());
		mPager = (MyViewPager) mRootView
				.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (LinePageIndicator) mRootView
				.findViewById(R.id.pager_indicator);
		// The indicator is bound only after the adapter is set, so it can read the page count.
		mIndicator.setViewPager(mPager);
	}

	private void initEvents() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				mIndicator.setCurrentItem(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// This fires on every intermediate frame of a swipe, not only when a swipe
				// settles.
				mActivity.onPageScrolled();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
			
		});
	}
	
	public final View getRootView() {
		return mRootView;
	}

	public final void setBackground(int res) {
		mRootView.setBackgroundResource(res);
		// Because getItemPosition returns POSITION_NONE, this notification makes the pager rebuild
		// its page, which runs instantiateItem and initSkins again.
		mAdapter.notifyDataSetChanged();
	}

	class HomeContentPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		public HomeContentPagerAdapter(FragmentManager mgr) {
			super(mgr);
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentNavigate.newInstance();
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may hand back a fragment already held by the fragment manager instead
			// of calling getItem. Skins are applied only once that fragment's view exists.
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			if (fragment instanceof FragmentNavigate) {
				FragmentNavigate fragmentNavigate = (FragmentNavigate) fragment;
				if (fragmentNavigate.isCreateView()) {
					fragmentNavigate.initSkins();
				}
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone lets notifyDataSetChanged recreate pages instead of
			// keeping the cached ones.
			return POSITION_NONE;
		}
	}

	public void switchPager() {
		// With PAGE_COUNT 1 and the current item 0, newIndex becomes 1, reaches the limit and
		// wraps to 0. The pager therefore stays on the only page.
		int newIndex = mPager.getCurrentItem() + 1;
		if (newIndex >= PAGE_COUNT) {
			newIndex = 0;
		}
		mPager.setCurrentItem(newIndex);
	}
	
	public void stopScroll(){
		mPager.setPagingEnabled(false);
	}
	
	public void startScroll(){
		mPager.setPagingEnabled(true);
	}
	
	public void setFirstCurrentItem(){
		// The call is skipped when the pager is missing or already on the first page.
		if(mPager != null && mPager.getCurrentItem() != 0) {
			mPager.setCurrentItem(0);
		}
	}
}
