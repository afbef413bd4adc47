/*
 * Once the player is ready, writes the duration as minutes and seconds into the window's time
 * view, if there is one, then shows the media controller.
 */
package com.jalvovel.android;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.TextView;

import com.jalvovel.blackeyevideo.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoLoadCallback parent;
    final MediaController controller;

    VideoPreparedListener(VideoLoadCallback parent, MediaController controller) {
        this.parent = parent;
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        TextView videoTime = (TextView) parent.videoView.getRootView().findViewById(R.id.time);
        if (videoTime != null) {
            int seconds = mp.getDuration() / 1000;
            // Example: 125,400 ms gives 125 seconds, shown as "02:05s". Minutes are not capped at
            // 59, so 3,600 seconds shows as "60:00s".
            String length = String.format("%02d:%02d", seconds / 60, seconds % 60);
            videoTime.setText(length + "s");
        }
        // 视频加载完成后再显示MediaController
        controller.show();
    }
}
