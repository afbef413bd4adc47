package com.jalvovel.blackeyevideo;

import android.view.View;

import com.jalvovel.android.Countdown;

/** 转码对话框倒计时，结束时隐藏对话框；界面已销毁时不动作 */
class GuardedDismissTask extends Countdown {
	final ActiVideo activity;

	GuardedDismissTask(ActiVideo activity) {
		this.activity = activity;
	}

	@Override
	public void stop() {
		if (!activity.isDestroyed()) {
			super.stop();
			if (activity.convertingDialog != null) {
				activity.convertingDialog.setVisibility(View.GONE);
			}
		}
	}
}
