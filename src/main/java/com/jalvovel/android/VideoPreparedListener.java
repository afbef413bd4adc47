package com.jalvovel.android;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.TextView;

import com.jalvovel.blackeyevideo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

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
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String length = formatter.format(new Date(mp.getDuration()));
            videoTime.setText(length + "s");
        }
        // 视频加载完成后再显示MediaController
        controller.show();
    }
}
