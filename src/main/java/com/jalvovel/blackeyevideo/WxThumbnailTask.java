package com.jalvovel.blackeyevideo;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/** 网页分享：取缩略图后发送到网页指定的场景 */
class WxThumbnailTask extends WechatShareTask {

	WxThumbnailTask(ActiWebView activity, WXMediaMessage message) {
		super(activity.wxApi, message, activity.shareScene, activity.withTimestamp("webpage"));
	}
}
