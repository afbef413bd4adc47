/*
 * Receives the downloaded video file from FileUtils.downloadFile and closes the loading dialog.
 * Files that VideoFiles rejects are reported; otherwise the formatted size goes into the window's
 * length view and playback starts with a MediaController. VideoPreparedListener handles the
 * duration text and shows the controller, and VideoCompletionListener restarts playback.
 */
package com.jalvovel.android;

import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvovel.blackeyevideo.R;
import com.jalvovel.data.VideoFiles;
import com.jalvovel.loading.LoadingDialog;

import java.io.File;
import java.io.IOException;

class VideoLoadCallback implements Callback<File> {
    final JsonListAdapter adapter;
    final LoadingDialog dialog;
    final VideoView videoView;

    VideoLoadCallback(JsonListAdapter adapter, LoadingDialog dialog, VideoView videoView) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.videoView = videoView;
    }

    @Override
    public void onSuccess(File file) throws IOException {
        dialog.dismiss();

        String filePath = file.getAbsolutePath();

        // Invalid files go to onError, which shows the message as a toast.
        if (!VideoFiles.isValidFile(filePath)) {
            onError("文件损坏或文件格式不正确");
            return;
        }

        // The length view is found from the window's root view, so it is searched across the whole
        // window, not only this row.
        TextView videoLength = (TextView) videoView.getRootView().findViewById(R.id.length);
        String sizeText = VideoFiles.formatSize(file.length());
        videoLength.setText(sizeText);

        MediaController mediaController = new MediaController(videoView.getContext());//mediaController用来播放、暂停视频
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(filePath);
        videoView.start();
        videoView.requestFocus();
        // The controller is shown only from the prepared callback, once the player is ready.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, mediaController));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }

    @Override
    public void onError(String errorMessage) {
        dialog.dismiss();
        Logger.toast(errorMessage);
    }
}
