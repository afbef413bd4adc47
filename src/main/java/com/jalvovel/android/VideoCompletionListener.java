/*
 * Restarts the same VideoView whenever playback ends, so a downloaded video keeps looping.
 */
package com.jalvovel.android;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoLoadCallback parent;

    VideoCompletionListener(VideoLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        parent.videoView.start();//循环播放
    }
}
