// Stand-in for the Umeng share SDK's share service (com.umeng.socialize.controller.UMSocialService).
// The real one opens a platform picker and posts to WeChat and others; here openShare only tells the
// registered listeners that a WeChat share started and completed with code 200.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	public String shareContent;
	public UMImage shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void openShare(Activity activity, boolean forceShowPanel) {
		for (SocializeListeners.SnsPostListener listener : config.listeners) {
			listener.onStart();
			listener.onComplete(SHARE_MEDIA.WEIXIN, 200, null);
		}
	}
}
