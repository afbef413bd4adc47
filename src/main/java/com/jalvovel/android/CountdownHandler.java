/*
 * Applies each tick on the controller's Handler thread: with countdownSeconds 60, ticks show 59
 * down to 0, and the 61st tick stops the countdown.
 */
package com.jalvovel.android;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final CountdownController controller;

	CountdownHandler(CountdownController controller) {
		super();

		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			controller.remainingSeconds--;

			if (controller.remainingSeconds >= 0)
				controller.updateButtonText();
			else
				controller.stop();
			break;
		}

		super.handleMessage(msg);
	}
}
