package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.Logger;

import org.json.JSONObject;

/** 分享信息返回：填入分享内容并分享到微信 */
class ShareInfoCallback implements Callback<HttpRequest> {
	final ActiMain activity;
	final int scene;

	ShareInfoCallback(ActiMain activity, int scene) {
		this.activity = activity;
		this.scene = scene;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (!(req.getApiResponse().data instanceof JSONObject)) {
			onError(req.getApiResponse().message);
			return;
		}
		JSONObject info = (JSONObject) req.getApiResponse().data;
		activity.shareUrl = info.optString("url");
		activity.shareTitle = info.optString("title");
		activity.shareThumbUrl = info.optString("thumb");
		activity.shareDescription = info.optString("description");
		activity.sendWeChatShare(scene);
	}

	@Override
	public void onError(String err) {
		Logger.toast(err);
	}
}
