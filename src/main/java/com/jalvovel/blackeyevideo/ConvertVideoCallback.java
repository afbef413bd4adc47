package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.FileUtils;
import com.jalvovel.android.HttpRequest;

import java.io.IOException;

/** 加水印返回：下载加好水印的视频 */
class ConvertVideoCallback implements Callback<HttpRequest> {
	final ActiVideo activity;

	ConvertVideoCallback(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) throws IOException {
		if (!req.getApiResponse().success) {
			onError(req.getApiResponse().message);
			return;
		}
		String path = (String) req.getApiResponse().data;
		FileUtils.downloadFile("http://api.video-service.example:8001" + path, activity, new ConvertedFileCallback(activity));
	}

	@Override
	public void onError(String err) {
		activity.hide_dialog_video_converting(null);
		activity.showToast(err);
	}
}
