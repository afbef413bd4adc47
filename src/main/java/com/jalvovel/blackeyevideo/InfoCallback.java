package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.ImageLoader;
import com.jalvovel.android.JsonViewBinder;

import org.json.JSONObject;

/** 个人资料返回：绑定到界面，显示头像 */
class InfoCallback implements Callback<HttpRequest> {
	final ActiInfo activity;

	InfoCallback(ActiInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (!req.getApiResponse().success) {
			onError(req.getApiResponse().message);
			return;
		}
		JSONObject info = (JSONObject) req.getApiResponse().data;
		new JsonViewBinder().bind(activity.findViewById(R.id.info), info);
		String photo = info.optString("photo");
		if (!photo.isEmpty()) ImageLoader.loadImage(activity.photoView, photo);
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
