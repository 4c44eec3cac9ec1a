/*
 * Base for the app's fragments: onAttach keeps the activity and its application context, and
 * subclasses fill mLayoutView with the view they build.
 */
package com.hk.baseview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
	protected View mLayoutView;
	protected Activity mActivity;
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}
}
