package com.jalvovel.blackeyevideo;

import android.annotation.SuppressLint;

import com.jalvovel.android.Countdown;

class RecordStartTask extends Countdown {
	final ActiRecordVideo activity;
	RecordStartTask(ActiRecordVideo activity2) {
		activity = activity2;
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
