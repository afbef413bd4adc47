package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

/** 启动时的后台任务：记录微信收藏的视频，并启动微信收藏目录的观察服务 */
class LaunchCacheRunnable implements Runnable {
	final ActiLaunch activity;

	LaunchCacheRunnable(ActiLaunch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File micromsg = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
		DcimVideoFragment.scanFavoriteDirs(micromsg, null);
		activity.startService(new Intent(activity, CheckWeChatFileService.class));
	}
}
