package com.jalvovel.blackeyevideo;

import android.view.View;

import com.jalvovel.android.Countdown;

/** 转码对话框倒计时，结束时隐藏对话框；界面已销毁时只停止计时 */
class ConvertingCountdown extends Countdown {
	final ActiVideo activity;

	ConvertingCountdown(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void stop() {
		super.stop();
		if (!activity.isDestroyed() && activity.convertingDialog != null) {
			activity.convertingDialog.setVisibility(View.GONE);
		}
	}
}
