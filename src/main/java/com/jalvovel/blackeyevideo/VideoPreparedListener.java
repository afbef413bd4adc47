package com.jalvovel.blackeyevideo;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * Runs when the video player has prepared its media. It writes the clip length into the time
 * TextView, if the view hierarchy has one, and then shows the media controller.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ActiVideo activity;
	final MediaController controller;

	VideoPreparedListener(ActiVideo activity, MediaController controller) {
		this.activity = activity;
		this.controller = controller;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The view is looked up through the root view of videoView rather than through the
		// activity, and it may be absent, hence the null check.
		TextView time = (TextView) activity.videoView.getRootView()
				.findViewById(R.id.time);
		if (time != null) {
			int seconds = mp.getDuration() / 1000;
			// getDuration is in milliseconds, so 125000 ms gives 125 s and the text "02:05s";
			// minutes above 99 are printed with more digits.
			time.setText(String.format("%02d:%02d", seconds / 60, seconds % 60) + "s");
		}
		controller.show();
	}
}
