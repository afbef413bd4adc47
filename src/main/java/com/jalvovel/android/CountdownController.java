/*
 * Turns a Button into a resend countdown. start saves the button's text and schedules
 * CountdownTask every second, after a one-second delay, on a Timer thread. Each tick reaches
 * CountdownHandler, which decrements remainingSeconds and updates or stops. stop cancels the
 * timer, re-enables the button and restores the saved text.
 */
package com.jalvovel.android;

import android.os.Handler;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownController {
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the controller must be
	 * built on the UI thread.
	 */
	final Handler handler = new CountdownHandler(this);

	  private String originalText;
	  int remainingSeconds;
	  private Timer timer;
	  private TimerTask timerTask;
	  public Button button;
	  public Integer countdownSeconds = 60;
	  public String countdownFormat = "%s秒后重发";

	public void start() {
		originalText = button.getText().toString();
		remainingSeconds = countdownSeconds;
		timer = new Timer();
		timerTask = new CountdownTask(this);
		timer.schedule(timerTask, 1000L, 1000L);
	}
	
	final void updateButtonText() {
		String text = String.format(countdownFormat, remainingSeconds);
		button.setText(text);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		button.setEnabled(true);

		if (originalText != null)
			button.setText(originalText);
	}
}
