package com.jalvovel.blackeyevideo;

import android.os.FileObserver;

import com.jalvovel.android.FileUtils;
import com.jalvovel.android.PrefStore;

import java.io.File;

/** 观察微信的视频/草稿目录：微信写入的视频换成加好水印的视频，然后结束群发 */
class TempFileObserver extends FileObserver implements Runnable {
	final String path;
	final ActiVideo activity;

	TempFileObserver(String path, ActiVideo activity) {
		super(path, CLOSE_WRITE);
		this.path = path;
		this.activity = activity;
	}

	@Override
	public void onEvent(int event, String name) {
		String videoFile = new PrefStore().pop("video_file");
		if (videoFile == null) return;
		FileUtils.writeFile(new File(path, name), FileUtils.readFile(new File(videoFile)));
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.click_cancel_group(null);
	}
}
