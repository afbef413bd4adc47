package com.jalvovel.blackeyevideo;

import android.os.FileObserver;

import java.io.File;

/** 观察微信收藏目录，新视频记入 LocalVideoDatabase */
class VideoScanObserver extends FileObserver {
	final String path;

	VideoScanObserver(String path, CheckWeChatFileService service) {
		super(path, CLOSE_WRITE | MOVED_TO | CREATE);
		this.path = path;
	}

	@Override
	public void onEvent(int event, String name) {
		DcimVideoFragment.collectVideos(new File(path), null);
	}
}
