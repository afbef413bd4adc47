package com.jalvovel.blackeyevideo;

import java.util.TimerTask;

/** 群发倒计时：每秒通知一次 */
class CountdownTask extends TimerTask {
	final ActiVideo activity;

	CountdownTask(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(1);
	}
}
