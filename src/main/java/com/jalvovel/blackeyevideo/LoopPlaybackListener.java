package com.jalvovel.blackeyevideo;

import android.media.MediaPlayer;

/** 循环播放 */
class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
	final ActiVideo activity;

	LoopPlaybackListener(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.start();
	}
}
