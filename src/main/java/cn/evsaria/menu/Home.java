/*
 * Home page for the sliding layout. The constructor builds a bare View from the context, and
 * getView returns that same instance on every call, so it can be attached once and reused.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.evsaria.android.IabeApplication;
import cn.evsaria.ui.base.FlipperLayout;

/**
 * 首页(MainActivity只声明了字段，未使用)
 */
public class Home {
	private View mHome;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public Home(Context context, Activity activity, IabeApplication iabeApplication) {
		mHome = new View(context);
	}

	public View getView() {
		return mHome;
	}

	/**
	 * Replaces any earlier listener with the given one.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
}
