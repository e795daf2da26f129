/*
 * Two-child sliding container: child 0 is the menu and child 1 is the page laid over it. open sets
 * the state to 1 and slides the page right, leaving a strip at the right edge, and close swaps in
 * a new page, sets the state to 0 and slides it back. slide animates child 1 from its old offset
 * and requests a layout, and onLayout then places child 1 at the offset and shows the menu only
 * while open. While the menu is open, touches on the page strip are intercepted, and a release
 * there closes the menu.
 */
package cn.evsaria.ui.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

/**
 * 侧滑布局：第0个子视图为菜单，第1个子视图为当前页面
 */
public class FlipperLayout extends ViewGroup {
	/** 0关闭(显示页面)，1打开(显示菜单) */
	private int mScreenState = 0;
	/**
	 * Current left edge of the page in pixels; slide reads it as the starting point before
	 * updating it.
	 */
	private int mOffset = 0;
	private onUgcDismissListener mOnUgcDismissListener;
	private onUgcShowListener mOnUgcShowListener;

	public FlipperLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets this layout's own measure specs, so both children fill the same
			// area.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Recomputed from the width here, so a size change while the menu is open still leaves the
		// 60dp strip.
		mOffset = getOpenOffset(width);
		// 关闭时菜单被页面盖住，隐藏它
		int visibility = mScreenState == 1 ? VISIBLE : INVISIBLE;
		if (getChildCount() > 1 && getChildAt(0).getVisibility() != visibility) {
			getChildAt(0).setVisibility(visibility);
		}
		for (int i = 0; i < getChildCount(); i++) {
			// Only child 1 is shifted; e.g. on a 1080px wide view at density 3, an open layout
			// puts the page at 1080 - 180 = 900.
			int left = i == 1 ? mOffset : 0;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
	}

	// 页面移到右边，露出菜单
	public void open() {
		mScreenState = 1;
		slide();
		if (mOnUgcDismissListener != null) {
			mOnUgcDismissListener.dismiss();
		}
	}

	// 换上新页面并移回
	public void close(View content) {
		// Passing the current page leaves it in place: nothing is removed, and since it already
		// has a parent it is not added again.
		if (getChildCount() > 1 && getChildAt(1) != content) {
			removeViewAt(1);
		}
		if (content.getParent() == null) {
			// Inserting at index 1 keeps the page as the second child, behind the menu in index
			// but drawn over it.
			addView(content, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mScreenState = 0;
		slide();
		if (mOnUgcShowListener != null) {
			mOnUgcShowListener.show();
		}
	}

	// 菜单打开时页面左边的位置，右侧留出60dp
	private int getOpenOffset(int width) {
		// While closed, the page sits at 0.
		return mScreenState == 1 ? width - (int) (60 * getResources().getDisplayMetrics().density) : 0;
	}

	private void slide() {
		int to = getOpenOffset(getWidth());
		if (getChildCount() > 1) {
			// Starts the page at its old position relative to the new one and moves it to 0; e.g.
			// opening from 0 to 900 starts at -900, so the page appears to travel right.
			TranslateAnimation animation = new TranslateAnimation(mOffset - to, 0, 0, 0);
			animation.setDuration(300);
			getChildAt(1).startAnimation(animation);
		}
		mOffset = to;
		// The actual move happens in onLayout, which reads mOffset and the state set above.
		requestLayout();
	}

	public int getScreenState() {
		return mScreenState;
	}

	// 菜单打开时点击右侧页面，收回菜单
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// True only when open and the touch falls on the visible page strip; touches further left
		// reach the menu children.
		return mScreenState == 1 && ev.getX() >= mOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mScreenState == 1 && event.getAction() == MotionEvent.ACTION_UP && event.getX() >= mOffset) {
			// Passes the page that is already shown, so close only slides it back.
			close(getChildAt(1));
		}
		// Consumes the whole gesture while open, so the page underneath gets no taps.
		return mScreenState == 1;
	}

	public void setOnUgcDismissListener(onUgcDismissListener listener) {
		mOnUgcDismissListener = listener;
	}

	public void setOnUgcShowListener(onUgcShowListener listener) {
		mOnUgcShowListener = listener;
	}

	public interface OnOpenListener {
		public void open();
	}

	public interface onUgcDismissListener {
		public void dismiss();
	}

	public interface onUgcShowListener {
		public void show();
	}
}
