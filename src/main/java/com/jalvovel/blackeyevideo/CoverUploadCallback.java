package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;

import java.io.File;

/** 云端视频的封面取到后加水印 */
class CoverUploadCallback implements Callback<File> {
	final ActiVideo activity;

	CoverUploadCallback(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(File cover) {
		activity.postWatermark(activity.videoId);
	}

	@Override
	public void onError(String err) {
		activity.hide_dialog_video_converting(null);
		activity.showToast(err);
	}
}
