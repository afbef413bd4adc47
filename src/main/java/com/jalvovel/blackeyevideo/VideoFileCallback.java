package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;

import java.io.File;

/** 视频下载完成后分享该文件 */
class VideoFileCallback implements Callback<File> {
	final ActiVideo activity;

	VideoFileCallback(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(File file) {
		activity.shareVideoFile(file.getAbsolutePath());
	}

	@Override
	public void onError(String err) {
		activity.showToast(err);
	}
}
