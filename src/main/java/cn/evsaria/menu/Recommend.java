/*
 * Recommend page for the sliding layout. The constructor builds a bare View from the context, and
 * getView returns that same instance on every call, so callers can attach it once.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.view.View;

import cn.evsaria.android.IabeApplication;
import cn.evsaria.ui.base.FlipperLayout;

/**
 * 推荐(MainActivity只声明了字段，未使用)
 */
public class Recommend {
	private View mRecommend;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public Recommend(Context context, IabeApplication iabeApplication) {
		mRecommend = new View(context);
	}

	public View getView() {
		return mRecommend;
	}

	/**
	 * Replaces any earlier listener with the given one.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
}
