package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

/** 头像上传返回 */
class UploadCallback implements Callback<HttpRequest> {
	final ActiInfo activity;

	UploadCallback(ActiInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		activity.showToast(req.getApiResponse().message);
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
