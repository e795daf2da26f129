// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page-time reporting, which needs
// the vendor SDK and its servers. Here the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
