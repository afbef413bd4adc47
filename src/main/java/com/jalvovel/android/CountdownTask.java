/*
 * A Timer-thread task that only posts a what=1 message, leaving every button change to the
 * handler's thread.
 */
package com.jalvovel.android;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final CountdownController controller;

	CountdownTask(CountdownController controller) {
		super();

		this.controller = controller;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;

		controller.handler.sendMessage(msg);
	}
}
