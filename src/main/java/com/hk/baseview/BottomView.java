package com.hk.baseview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog pinned to the bottom of the screen, as wide as the screen, holding the given view.
 */
public class BottomView {
	private final Dialog mDialog;

	public BottomView(Context context, int style, View content) {
		mDialog = new Dialog(context, style);
		mDialog.setContentView(content);
	}

	public void setAnimation(int animation) {
		mDialog.getWindow().setWindowAnimations(animation);
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mDialog.show();
	}

	public void dismissBottomView() {
		mDialog.dismiss();
	}
}
