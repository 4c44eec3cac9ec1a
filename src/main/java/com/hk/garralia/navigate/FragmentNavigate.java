/*
 * Builds the site list in code from two parallel string arrays: one TextView per name, with its
 * URL stored as the view's tag. A tap passes that tag to navigateToUrl, so the fragment has to be
 * attached to a BrowserActivity. initSkins colours the entries for the current night setting and
 * can run again after the setting changes, once the view exists.
 */
package com.hk.garralia.navigate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.baseview.BaseFragment;
import com.hk.garralia.BrowserActivity;
import com.hk.garralia.config.WebConfig;
import com.sysazo.email.mailapplication.R;

/**
 * The home page's list of sites; tapping one opens it in the current window.
 */
public class FragmentNavigate extends BaseFragment implements View.OnClickListener {

	public static FragmentNavigate newInstance() {
		return new FragmentNavigate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String[] names = getResources().getStringArray(R.array.site_names);
		String[] urls = getResources().getStringArray(R.array.site_urls);
		LinearLayout sites = new LinearLayout(mActivity);
		sites.setOrientation(LinearLayout.VERTICAL);
		// The loop runs over names, so urls needs at least as many entries; site i opens urls[i].
		for (int i = 0; i < names.length; i++) {
			TextView site = new TextView(mActivity);
			site.setText(names[i]);
			site.setTag(urls[i]);
			// The text size is in sp and the padding is in pixels, which are the units these
			// setters take.
			site.setTextSize(18);
			site.setPadding(24, 24, 24, 24);
			site.setOnClickListener(this);
			sites.addView(site);
		}
		mLayoutView = sites;
		initSkins();
		return sites;
	}

	public boolean isCreateView() {
		// True between onCreateView and onDestroyView. initSkins relies on mLayoutView, which
		// stays null until the first view is built.
		return getView() != null;
	}

	public void initSkins() {
		// Night mode gives black text; otherwise the text is blue.
		int color = WebConfig.getInstance().isNightMode() ? Color.BLACK : Color.BLUE;
		ViewGroup sites = (ViewGroup) mLayoutView;
		for (int i = 0; i < sites.getChildCount(); i++) {
			((TextView) sites.getChildAt(i)).setTextColor(color);
		}
	}

	@Override
	public void onClick(View v) {
		((BrowserActivity) mActivity).navigateToUrl((String) v.getTag());
	}
}
