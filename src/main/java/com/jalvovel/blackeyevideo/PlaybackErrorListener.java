package com.jalvovel.blackeyevideo;

import android.media.MediaPlayer;

import java.io.File;

/** 本地视频无法播放时提示 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final ActiVideo activity;
	final File file;

	PlaybackErrorListener(ActiVideo activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.showToast("无法播放：" + file.getName());
		return true;
	}
}
