// Stand-in for the Umeng share SDK's configuration (com.umeng.socialize.bean.SocializeConfig):
// platform setup and the registered share listeners.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	public final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler();
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignored here, while the real SDK sets the share panel's platform order.
	 */
	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	// No single sign-on platform is set up, so there is no handler for any request code.
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
