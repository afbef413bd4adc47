package com.jalvovel.blackeyevideo;

import android.annotation.SuppressLint;

import com.jalvovel.android.Countdown;

class RecordCountdown extends Countdown {
	final ActiRecordVideo activity;
	RecordCountdown(ActiRecordVideo activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi") 
	@Override
	public void stop() {
		if(!activity.isDestroyed()){
			super.stop();
			if (activity.isRecording) {
				activity.start(null);
			}
		}
	}
}
