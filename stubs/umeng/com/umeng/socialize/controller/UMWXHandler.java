// Stand-in for the Umeng share SDK's WeChat platform handler (com.umeng.socialize.controller.UMWXHandler).
package com.umeng.socialize.controller;

public class UMWXHandler {

	public String title;

	public void setWXTitle(String title) {
		this.title = title;
	}

	public void setCircleTitle(String title) {
		this.title = title;
	}
}
