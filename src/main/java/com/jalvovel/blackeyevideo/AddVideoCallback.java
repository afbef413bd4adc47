package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

import org.json.JSONObject;

/** 视频上传返回：记下云端ID，然后加水印 */
class AddVideoCallback implements Callback<HttpRequest> {
	final ActiVideo activity;
	final String videoPath;

	AddVideoCallback(ActiVideo activity, String videoPath) {
		this.activity = activity;
		this.videoPath = videoPath;
	}

	@Override
	public void onSuccess(HttpRequest req) {
		if (!req.getApiResponse().success) {
			onError(req.getApiResponse().message);
			return;
		}
		String id = ((JSONObject) req.getApiResponse().data).optString("id");
		activity.videoDatabase.insert(videoPath, id);
		activity.postWatermark(id);
	}

	@Override
	public void onError(String err) {
		activity.hide_dialog_video_converting(null);
		activity.showToast(err);
	}
}
