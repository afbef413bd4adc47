package com.jalvovel.blackeyevideo;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ActiVideo activity;
	final MediaController controller;

	VideoPreparedListener(ActiVideo video, MediaController controller2) {
		activity = video;
		controller = controller2;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		TextView time = (TextView) activity.videoView.getRootView()
				.findViewById(R.id.time);
		if (time != null) {
			time.setText(new SimpleDateFormat("mm:ss").format(new Date(mp
					.getDuration())) + "s");
		}
		controller.show();
	}
}
