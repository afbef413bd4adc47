package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.PrefStore;

import java.io.File;

/** 加好水印的视频下载后：记下文件，显示群发对话框，打开微信并观察其视频目录 */
class ConvertedFileCallback implements Callback<File> {
	final ActiVideo activity;

	ConvertedFileCallback(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(File file) {
		new PrefStore().put("video_file", file.getAbsolutePath());
		activity.hide_dialog_video_converting(null);
		activity.show_cancel_group(null);
		if (activity.openWeChat(activity)) {
			activity.startWatchingWeChat();
		}
	}

	@Override
	public void onError(String err) {
		activity.hide_dialog_video_converting(null);
		activity.showToast(err);
	}
}
