package com.jalvovel.blackeyevideo;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final ActiVideo activity;

	CountdownHandler(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.countdownSeconds--;
		activity.onCountdownTick();
	}
}
