package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.JsonListAdapter;
import com.jalvovel.android.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** 视频信息返回：绑定到表单，表单中的视频下载后播放 */
class VideoInfoCallback implements Callback<HttpRequest> {
	final ActiVideo activity;

	VideoInfoCallback(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpRequest req) throws IOException {
		if (!(req.getApiResponse().data instanceof JSONObject)) {
			onError(req.getApiResponse().message);
			return;
		}
		activity.videoInfo = (JSONObject) req.getApiResponse().data;
		try {
			new JsonListAdapter(activity.formView, activity.getLayoutInflater(), 0, null)
					.bindItem(activity.formView, activity.videoInfo);
		} catch (JSONException e) {
			Logger.log(e);
		}
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
