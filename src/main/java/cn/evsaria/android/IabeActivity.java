/*
 * Base activity that, in onCreate, stores the application object cast to IabeApplication and the
 * screen width and height in pixels, for subclasses.
 */
package cn.evsaria.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 基础Activity，保存Application和屏幕宽高
 */
public class IabeActivity extends Activity {
	protected IabeApplication mIabeApplication;
	protected int mScreenWidth;
	protected int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIabeApplication = (IabeApplication) getApplication();
		DisplayMetrics metric = new DisplayMetrics();
		// The size comes from the default display's metrics, read once in onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
	}
}
