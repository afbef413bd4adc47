package com.jalvovel.blackeyevideo;

import android.webkit.JavascriptInterface;

/** 网页中的 JavaScript 对象 "android"：设置分享内容并分享到微信 */
class WxShareBridge implements Runnable {
	final ActiWebView activity;

	WxShareBridge(ActiWebView activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void share(String url, String title, String thumbUrl, String description, int scene) {
		activity.shareUrl = url;
		activity.shareTitle = title;
		activity.shareThumbUrl = thumbUrl;
		activity.shareDescription = description;
		activity.shareScene = scene;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.shareWebpage();
	}
}
